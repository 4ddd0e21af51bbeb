<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>iOS code</title></head>
<body>
<c:set var="bean" value="${returnResult.retData}"/>
<c:set var="query" value="moduleCode=${param.moduleCode}&serviceCode=${bean.serviceCode}"/>
<p>
	<a href="${contextName}/api/all.do">Modules</a> &gt;
	<a href="${contextName}/api/code/list.do?${query}">beans of <c:out value="${bean.serviceCode}"/></a> |
	<a href="${contextName}/api/ios/download.do?${query}&beanName=${bean.beanName}">download</a>
</p>
<h1><c:out value="${bean.beanName}"/> (iOS)</h1>
<%-- beanEntity comes escaped for the page --%>
<pre>${bean.beanEntity}</pre>
</body>
</html>
