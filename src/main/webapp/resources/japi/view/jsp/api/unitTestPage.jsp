<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Test</title></head>
<body>
<c:set var="port" value="${returnResult.retData}"/>
<c:set var="query" value="moduleCode=${port.moduleCode}&serviceCode=${port.serviceCode}"/>
<p>
	<a href="${contextName}/api/all.do">Modules</a> &gt;
	<a href="${contextName}/api/service/detail.do?${query}"><c:out value="${port.serviceCode}"/></a>
</p>
<h1>Test <c:out value="${port.beanChName}"/></h1>
<p>refUrl: <c:out value="${port.refUrl}"/></p>
<div id="port" data-ctx="<c:out value="${contextName}"/>" data-module="<c:out value="${port.moduleCode}"/>"
	data-service="<c:out value="${port.serviceCode}"/>" data-ref="<c:out value="${port.refUrl}"/>"></div>
<textarea id="json" rows="16" cols="100"><c:out value="${port.beanJson}"/></textarea>
<p>
	<button onclick="saveData()">Save</button>
	<button onclick="loadRaw()">Load the raw sample</button>
	<button onclick="sendData()">Send to refUrl</button>
	<span id="state"></span>
</p>
<pre id="reply"></pre>
<script>
var port = document.getElementById('port').dataset;
var json = document.getElementById('json');
function showState(text) { document.getElementById('state').textContent = text; }
function saveData() {
	fetch(port.ctx + '/api/unit/saveData.do', {method: 'POST', body: port.module + '#' + port.service + '#' + json.value})
		.then(function (r) { return r.text(); })
		.then(function (t) { showState(t ? t.replace(/<[^>]*>/g, '') : 'saved'); });
}
function loadRaw() {
	fetch(port.ctx + '/api/unit/loadData.do?loadType=raw&moduleCode=' + encodeURIComponent(port.module)
			+ '&serviceCode=' + encodeURIComponent(port.service))
		.then(function (r) { return r.text(); })
		.then(function (t) { json.value = t; showState('raw sample loaded'); });
}
function sendData() {
	var reply = document.getElementById('reply');
	fetch(port.ref, {method: 'POST', headers: {'Content-Type': 'application/json'}, body: json.value})
		.then(function (r) { return r.text(); })
		.then(function (t) { reply.textContent = t; }, function (e) { reply.textContent = String(e); });
}
</script>
</body>
</html>
