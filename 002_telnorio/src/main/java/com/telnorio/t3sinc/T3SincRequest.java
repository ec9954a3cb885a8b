/*
 * A request abstraction that exposes its protocol, its session, the underlying request object, and
 * a mutable store of named values.
 */
package com.telnorio.t3sinc;

public interface T3SincRequest {

	public String getProtocol();
	public T3SincSession getSession();
	public Object getOriginRequest();
	public void set(String name, Object value);
	public Object getValue(String name);
	public String[] getKeys();
	public void remove(String name);
}
