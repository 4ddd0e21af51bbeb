<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" session="false" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Services</title></head>
<body>
<c:set var="mdl" value="${returnResult.retData}"/>
<p><a href="${contextName}/api/all.do">Modules</a></p>
<h1><c:out value="${mdl.moduleName}"/> (<c:out value="${mdl.moduleCode}"/>)</h1>
<p>
	<a href="${contextName}/api/excel/download.do?moduleCode=${mdl.moduleCode}">Excel</a> |
	<a href="${contextName}/api/code/downloadAll.do?moduleCode=${mdl.moduleCode}">All code (tar)</a>
</p>
<table border="1">
	<tr><th>code</th><th>name</th><th>version</th><th>change</th><th>date</th><th>refUrl</th><th></th></tr>
	<c:forEach var="svc" items="${mdl.services}">
	<c:set var="query" value="moduleCode=${mdl.moduleCode}&serviceCode=${svc.serviceCode}"/>
	<tr>
		<c:url var="detailUrl" value="/api/service/detail.do"><c:param name="moduleCode" value="${mdl.moduleCode}"/>
			<c:param name="serviceCode" value="${svc.serviceCode}"/><c:param name="refUrl" value="${svc.refUrl}"/></c:url>
		<td><a href="<c:out value="${detailUrl}"/>"><c:out value="${svc.serviceCode}"/></a></td>
		<td><c:out value="${svc.chName}"/></td>
		<td><c:out value="${svc.version}"/></td>
		<td><c:out value="${svc.change}"/></td>
		<td><c:out value="${svc.gtime}"/></td>
		<td><c:out value="${svc.refUrl}"/></td>
		<td>
			<a href="${contextName}/api/code/list.do?${query}">code</a> |
			<a href="${contextName}/api/unit/testPage.do?${query}">test</a>
		</td>
	</tr>
	</c:forEach>
</table>
</body>
</html>
