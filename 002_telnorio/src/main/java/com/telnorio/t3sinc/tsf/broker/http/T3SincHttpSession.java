/*
 * Adapts an HttpSession to the session abstraction. Keyed values are stored as session attributes,
 * and the stored keys are reported as a string array.
 */
package com.telnorio.t3sinc.tsf.broker.http;

import com.telnorio.t3sinc.T3SincSession;

import java.util.Enumeration;

import javax.servlet.http.HttpSession;

public class T3SincHttpSession implements T3SincSession {

	private HttpSession session;
	
	public T3SincHttpSession(HttpSession session) {
		this.session = session;
	}
	
	public Object getOriginSession() {
		return this.session;
	}

	public void set(String key, Object value) {
		this.session.setAttribute(key, value);
	}

	public Object getValue(String key) {
		return this.session.getAttribute(key);
	}

	public String[] getKeys() {
		// Makes two passes over the attribute names: one counts them, the other copies them into
		// an array of exactly that size.
		int size = 0;
		Enumeration e = this.session.getAttributeNames();
		while (e.hasMoreElements()) { ++size; e.nextElement(); }
		
		int cnt = 0;
		String[] keys = new String[size];
		e = this.session.getAttributeNames();
		while (e.hasMoreElements()) { keys[cnt++] = (String)e.nextElement(); }
		
		return keys;
	}

	public void remove(String key) {
		this.session.removeAttribute(key);
	}

	public void touch() {
	}

}
