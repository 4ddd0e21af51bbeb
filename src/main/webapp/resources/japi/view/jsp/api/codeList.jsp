<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Beans</title></head>
<body>
<c:set var="port" value="${returnResult.retData}"/>
<c:set var="query" value="moduleCode=${port.moduleCode}&serviceCode=${port.serviceCode}"/>
<p>
	<a href="${contextName}/api/all.do">Modules</a> &gt;
	<a href="${contextName}/api/module/list.do?moduleCode=${port.moduleCode}"><c:out value="${port.moduleCode}"/></a> &gt;
	<a href="${contextName}/api/service/detail.do?${query}"><c:out value="${port.serviceCode}"/></a>
</p>
<h1>Beans of <c:out value="${port.detaiInfo.beanDesc}"/></h1>
<table border="1">
	<tr><th>bean</th><th>type</th><th>Java</th><th>iOS</th></tr>
	<c:forEach var="part" items="reqList,rspList">
	<c:forEach var="bean" items="${port[part]}">
	<c:set var="beanQuery" value="${query}&beanName=${bean.beanName}"/>
	<tr>
		<td><c:out value="${bean.beanName}"/></td><td><c:out value="${bean.beanType}"/></td>
		<td><a href="${contextName}/api/java/viewcode.do?${beanQuery}">view</a> | <a href="${contextName}/api/java/download.do?${beanQuery}">download</a></td>
		<td><a href="${contextName}/api/ios/viewcode.do?${beanQuery}">view</a> | <a href="${contextName}/api/ios/download.do?${beanQuery}">download</a></td>
	</tr>
	</c:forEach>
	</c:forEach>
</table>
</body>
</html>
