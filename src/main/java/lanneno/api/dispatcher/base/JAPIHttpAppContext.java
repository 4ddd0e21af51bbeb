/*
 * Hands a two-parameter handler the servlet request and response of one HTTP call; the handler
 * casts its JAPIAppContext to this class to reach them, and both are fixed at construction.
 */
package lanneno.api.dispatcher.base;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The HTTP request and response of a call.
 */
public class JAPIHttpAppContext implements JAPIAppContext {

	private HttpServletRequest request;
	private HttpServletResponse response;

	public JAPIHttpAppContext(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}
}
