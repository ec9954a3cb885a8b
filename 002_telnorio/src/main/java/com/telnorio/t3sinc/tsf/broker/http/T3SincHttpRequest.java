/*
 * Presents a servlet request through the request abstraction. Keyed values are stored as servlet
 * request attributes, and the session wrapper is created as soon as the request is wrapped.
 */
package com.telnorio.t3sinc.tsf.broker.http;

import com.telnorio.t3sinc.T3SincRequest;
import com.telnorio.t3sinc.T3SincSession;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

public class T3SincHttpRequest implements T3SincRequest {

	private T3SincSession t3sincSession;
	private HttpServletRequest request;
	
	public T3SincHttpRequest(HttpServletRequest request) {
		// The no-argument getSession() creates a session when none exists, so every wrapped
		// request ends up with one.
		this.t3sincSession = new T3SincHttpSession(request.getSession());
		this.request = request;
	}
	
	public String getProtocol() {
		return "HTTP";
	}

	public T3SincSession getSession() {
		return this.t3sincSession;
	}

	public Object getOriginRequest() {
		return this.request;
	}

	public void set(String key, Object value) {
		this.request.setAttribute(key, value);
	}

	public Object getValue(String key) {
		return this.request.getAttribute(key);
	}

	/**
	 * Walks the attribute names twice: the first pass counts them to size the array, and the
	 * second fills it. With no attributes the result is an empty array.
	 */
	public String[] getKeys() {
		int size = 0;
		Enumeration e = this.request.getAttributeNames();
		while (e.hasMoreElements()) { ++size; e.nextElement(); }
		
		int cnt = 0;
		String[] keys = new String[size];
		e = this.request.getAttributeNames();
		while (e.hasMoreElements()) { keys[cnt++] = (String)e.nextElement(); }
		
		return keys;
	}

	public void remove(String key) {
		this.request.removeAttribute(key);
	}

}
