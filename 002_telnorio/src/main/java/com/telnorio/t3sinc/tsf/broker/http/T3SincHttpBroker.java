/*
 * Wraps a servlet request and response in the broker's protocol-neutral types. Both wrappers are
 * built once, in the constructor.
 */
package com.telnorio.t3sinc.tsf.broker.http;

import com.telnorio.t3sinc.T3SincRequest;
import com.telnorio.t3sinc.T3SincResponse;
import com.telnorio.t3sinc.tsf.broker.T3SincBroker;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class T3SincHttpBroker implements T3SincBroker {

	private T3SincRequest request;
	private T3SincResponse response;
	
	public T3SincHttpBroker(HttpServletRequest request
			, HttpServletResponse response) {
		// Each getter returns these same instances on every call.
		this.request = new T3SincHttpRequest(request);
		this.response = new T3SincHttpResponse(response);
	}
	
	public T3SincRequest getRequest() {
		return this.request;
	}

	public T3SincResponse getResponse() {
		return this.response;
	}
}
