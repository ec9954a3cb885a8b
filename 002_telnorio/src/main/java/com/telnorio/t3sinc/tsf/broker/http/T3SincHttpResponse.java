/*
 * Adapts a servlet response to the response abstraction by passing each call straight through to
 * the wrapped HttpServletResponse.
 */
package com.telnorio.t3sinc.tsf.broker.http;

import com.telnorio.t3sinc.T3SincResponse;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

public class T3SincHttpResponse implements T3SincResponse {

	private HttpServletResponse response;
	
	public T3SincHttpResponse(HttpServletResponse response) {
		this.response = response;
	}
	
	public Object getOriginResponse() {
		return this.response;
	}

	public void setHeader(String key, String value) {
		this.response.setHeader(key, value);
	}

	public void clear() {
		// reset() discards buffered output, status and headers. The servlet API throws
		// IllegalStateException once the response is committed.
		this.response.reset();
	}

	public OutputStream getOutputStream() throws IllegalStateException, IOException {
		return this.response.getOutputStream();
	}

}
