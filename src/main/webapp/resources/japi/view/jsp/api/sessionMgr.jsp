<%@ page import="telvinex.base.config.QAutoConfigUtils" %>
<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Session</title></head>
<body>
<p><a href="${contextName}/api/all.do">Modules</a></p>
<h1>Session</h1>
<form method="get" action="${contextName}/api/mgr/userinfo.do">
	<input type="hidden" name="moduleCode" value="<c:out value="${returnResult.retData.moduleCode}"/>">
	user: <input type="text" name="userName" value="<c:out value="${param.userName}"/>">
	<button type="submit">Show</button>
</form>
<%-- the shared template when no user name is given --%>
<% request.setAttribute("userTmpl", QAutoConfigUtils.getUserTmpl(request.getParameter("userName"))); %>
<c:choose>
	<c:when test="${userTmpl == null}"><p>No template for <c:out value="${param.userName}"/>.</p></c:when>
	<c:otherwise><pre><c:out value="${userTmpl}"/></pre></c:otherwise>
</c:choose>
</body>
</html>
