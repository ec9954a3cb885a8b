/*
 * A session abstraction with a named value store, access to the underlying session object, and a
 * touch operation.
 */
package com.telnorio.t3sinc;

public interface T3SincSession {

	public Object getOriginSession();
	public void set(String name, Object value);
	public Object getValue(String name);
	public String[] getKeys();
	public void remove(String name);
	public void touch();
}
