/*
 * A response abstraction that exposes the underlying response, header setting, clearing, and a raw
 * output stream. Getting the stream may throw IllegalStateException or IOException.
 */
package com.telnorio.t3sinc;

import java.io.IOException;
import java.io.OutputStream;

public interface T3SincResponse {

	public Object getOriginResponse();
	public void setHeader(String name, String value);
	public void clear();
	public OutputStream getOutputStream() throws IllegalStateException, IOException;
}
