/*
 * Serves every request under /api/ by resolving its path to a reflected handler, calling it and
 * rendering what it returns. The path is the request URI with the context path removed. A request
 * runs only when the configured API switch is on. The shared mapper cache is filled by a class
 * scan on the first request that finds it empty. Handler arguments are built from request
 * parameters or the raw body. A missing route, a null result or a failed result gives an escaped
 * HTML message; a successful result is forwarded to a JSP view or written as JSON.
 */
package lanneno.api.dispatcher;

import a.autocode.KAutoCode;
import a.autocode.utils.QJsonCoder;
import a.autocode.utils.QLogUtils;
import a.autocode.utils.QServletUtils;
import a.autocode.utils.QStringUtils;

import telvinex.base.config.QAutoConfigUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanneno.api.dispatcher.base.JAPIHttpAppContext;
import lanneno.api.dispatcher.base.JAPIMapperCache;
import lanneno.api.dispatcher.base.JAPIMapperParser;
import lanneno.api.dispatcher.base.JAPIURLMapper;
import lanneno.api.rel.JAPIResult;

@WebServlet("/api/*")
public class JAPIDispatchServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * Views resolve as PREFIX + view + SUFFIX, so a view "user/list" becomes
	 * "/resources/japi/view/jsp/user/list.jsp".
	 */
	private static final String PREFIX = "/resources/japi/view/jsp";
	private static final String SUFFIX = ".jsp";
	
	/**
	 * GET and POST share one path, so a handler sees the same arguments either way.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		this.doServiceImpl(request, response);
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		this.doServiceImpl(request, response);
	}

	public void doServiceImpl(HttpServletRequest request, HttpServletResponse response) {
		String urlPath = this.getRequestPath(request);
		QLogUtils.log("API_URL=" + urlPath);
		
		// The switch is read from config on every request; a missing key or any value other than
		// exactly "yes" stops the request before the cache is touched.
		if (!this.isAPIOpen()) {
			QServletUtils.writeHttpResponse(response, "<html><head>Bad request</head></html>".getBytes(), "text/html");
			return;
		}

		// The cache is a shared singleton; the flag is set after parsing so later requests skip
		// the scan.
		JAPIMapperCache cache = JAPIMapperCache.getInstance();
		if (!cache.isOK()) {
			JAPIMapperParser parser = new JAPIMapperParser();
			parser.doParse();
			cache.setOK(true);
		}

		JAPIURLMapper mapper = cache.getMapper(urlPath);
		if (mapper == null) {
			String errMsg = String.format("url映射不存在[%s]", urlPath);
			QLogUtils.log_err(errMsg);
			this.writeMsg(response, errMsg);
			return;
		}

		// This is null for a handler with no parameters, which Method.invoke accepts for a
		// zero-argument method.
		Object[] paraObjs = this.buildRequestObject(mapper, request, response);
		JAPIResult result = (JAPIResult) mapper.invoke(paraObjs);
		// A handler that threw gives no result, and is shown as a failed request.
		if (result == null) {
			this.writeMsg(response, String.format("请求失败.[%s]", urlPath));
			return;
		}

		// On failure the handler's own return code and message go into the page.
		if (!result.isSuccess()) {
			String errMsg = String.format("请求失败.[%s][%s]", result.retCode, result.retMsg);
			this.writeMsg(response, errMsg);
			return;
		}
		this.buildResponseResult(request, response, mapper, result);
	}

	private void writeMsg(HttpServletResponse response, String msg) {
		// The message is escaped before wrapping and encoded as UTF-8 to match the declared
		// content type.
		String wrapperMsg = String.format("<html><body>%s</body></html>", escapeHtml(msg));
		try {
			QServletUtils.writeHttpResponse(response, wrapperMsg.getBytes("utf-8"), "text/html;charset=utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	// Messages may carry request data, so they are escaped before going into the HTML page.
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * Exposes the context path and the result to the view as request attributes. The view is
	 * looked up by return code, and the parser maps only the success code. Without a view and with
	 * write type other than 1, no body is written.
	 */
	private void buildResponseResult(HttpServletRequest request, HttpServletResponse response, JAPIURLMapper mapper, JAPIResult result) {
		request.setAttribute("contextName", request.getContextPath());
		request.setAttribute("returnResult", result);
		
		String viewPath = mapper.getViewMap(result.getRetCode());
		if (QStringUtils.isNotEmpty(viewPath)) {
			RequestDispatcher dispatcher = request.getRequestDispatcher(PREFIX + viewPath + SUFFIX);
			try {
				dispatcher.forward(request, response);
			} catch (ServletException e) {
				throw new RuntimeException(e);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		} else if (mapper.getDataWriteType() == 1) {
			// write type 1: the result data is sent back as JSON
			try {
				String retJson = "";
				
				// String data is written unchanged; anything else is serialized to JSON first.
				if(result.getRetData() instanceof String){
					retJson = (String) result.getRetData();
				}else{
					retJson = QJsonCoder.toJsonString(result.getRetData());
				}
				QServletUtils.writeHttpResponse(response, retJson.getBytes(KAutoCode.charset_def), "application/json;charset=UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The argument list follows the handler's parameter count: none gives null, two gives the app
	 * context then the map, any other count gives the map alone. Read types other than 0 and 1
	 * leave the map empty.
	 */
	private Object[] buildRequestObject(JAPIURLMapper mapper, HttpServletRequest request, HttpServletResponse response) {
		Class<?>[] paraClazz = mapper.getParaClazz();
		if(paraClazz == null || paraClazz.length == 0){
			return null;
		}
		
		Map<String, String> paraMap = new HashMap<String, String>();
		// read type 0: request parameters; read type 1: the raw request body
		if (mapper.getDataReadType() == 0) {
			Enumeration<String> enu = request.getParameterNames();
			while (enu.hasMoreElements()) {
				String key = enu.nextElement();
				// getParameter returns only the first value of a repeated parameter.
				paraMap.put(key, request.getParameter(key));
			}
		} else if (mapper.getDataReadType() == 1) {
			try {
				String readStr = QServletUtils.readInputString(request);
				// The whole body is stored under one fixed key for the handler to read.
				paraMap.put("__inbody_str__", readStr);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		
		if(paraClazz.length == 2){
			JAPIHttpAppContext appCtx = new JAPIHttpAppContext(request, response);
			return new Object[]{appCtx,paraMap};
		}else{
			return new Object[]{paraMap};
		}
	}

	public boolean isAPIOpen() {
		String openStr = QAutoConfigUtils.getString(QAutoConfigUtils.K_API_ON);
		return "yes".equals(openStr);
	}

	/**
	 * Example: URI "/app/api/all.do" with context "/app" gives "/api/all.do"; with the root
	 * context the URI is returned unchanged.
	 */
	public String getRequestPath(HttpServletRequest request) {
		String urlPath = request.getRequestURI();
		String contextPath = request.getContextPath();

		if (contextPath != null && contextPath.length() > 0) {
			urlPath = urlPath.substring(contextPath.length());
		}
		return urlPath;
	}

}
