<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>API modules</title></head>
<body>
<h1>Modules</h1>
<table border="1">
	<tr><th>code</th><th>name</th></tr>
	<c:forEach var="mdl" items="${returnResult.retData}">
	<tr>
		<td><a href="${contextName}/api/module/list.do?moduleCode=${mdl.moduleCode}"><c:out value="${mdl.moduleCode}"/></a></td>
		<td><c:out value="${mdl.moduleName}"/></td>
	</tr>
	</c:forEach>
</table>
</body>
</html>
