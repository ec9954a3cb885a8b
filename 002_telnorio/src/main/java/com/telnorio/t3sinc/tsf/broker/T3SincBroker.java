/*
 * Defines a protocol-neutral pair of accessors for the current request and response.
 */
package com.telnorio.t3sinc.tsf.broker;

import com.telnorio.t3sinc.T3SincRequest;
import com.telnorio.t3sinc.T3SincResponse;

public interface T3SincBroker {

	public T3SincRequest getRequest();
	
	public T3SincResponse getResponse();
}
