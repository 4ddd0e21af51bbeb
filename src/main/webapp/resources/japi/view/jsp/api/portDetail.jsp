<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Service detail</title></head>
<body>
<c:set var="port" value="${returnResult.retData}"/>
<c:set var="query" value="moduleCode=${port.moduleCode}&serviceCode=${port.serviceCode}"/>
<p>
	<a href="${contextName}/api/all.do">Modules</a> &gt;
	<a href="${contextName}/api/module/list.do?moduleCode=${port.moduleCode}"><c:out value="${port.moduleCode}"/></a> |
	<a href="${contextName}/api/code/list.do?${query}">code</a> |
	<a href="${contextName}/api/unit/testPage.do?${query}">test</a>
</p>
<h1><c:out value="${port.detaiInfo.beanDesc}"/> (<c:out value="${port.serviceCode}"/>)</h1>
<table border="1">
	<tr><th>version</th><td><c:out value="${port.version}"/></td></tr>
	<tr><th>change</th><td><c:out value="${port.change}"/></td></tr>
	<tr><th>developer</th><td><c:out value="${port.developer}"/></td></tr>
	<tr><th>refUrl</th><td><c:out value="${empty port.refUrl ? port.detaiInfo.refUrl : port.refUrl}"/></td></tr>
	<tr><th>remark</th><td><c:out value="${port.remark}"/></td></tr>
</table>
<c:forEach var="part" items="Request,Response">
<h2>${part}</h2>
<table border="1">
	<tr><th>name</th><th>type</th><th>chName</th><th>required</th><th>desc</th></tr>
	<c:forEach var="field" items="${part == 'Request' ? port.detaiInfo.reqList : port.detaiInfo.rspList}">
	<tr>
		<td><c:out value="${field.name}"/></td><td><c:out value="${field.type}"/></td><td><c:out value="${field.chName}"/></td>
		<td>${field.required ? 'Y' : 'N'}</td><td><c:out value="${field.desc}"/></td>
	</tr>
	<c:forEach var="item" items="${field.fieldList}">
	<tr>
		<td>&nbsp;&nbsp;- <c:out value="${item.name}"/></td><td><c:out value="${item.type}"/></td><td><c:out value="${item.chName}"/></td>
		<td>${item.required ? 'Y' : 'N'}</td><td><c:out value="${item.desc}"/></td>
	</tr>
	</c:forEach>
	</c:forEach>
</table>
</c:forEach>
</body>
</html>
