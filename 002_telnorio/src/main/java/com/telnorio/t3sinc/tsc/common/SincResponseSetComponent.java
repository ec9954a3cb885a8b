/*
 * Copies values into the T3SincRequest stored under "_moon_request": first every raw parameter,
 * then every reserved job value, then the service name. Without a request the entries are still
 * walked, but nothing is set.
 */
package com.telnorio.t3sinc.tsc.common;

import com.telnorio.t3sinc.T3SincRequest;
import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.Map;

public class SincResponseSetComponent extends SincComponentAbstract {
	@Override
	public void executeComponent() throws SincComponentExecutionException {
		T3SincRequest request = (T3SincRequest)getParameterInParameterInterface("_moon_request");
		
		Map rawParameters = (Map)getParameterInParameterInterface("_moon_rawparameters");
		
		// rawParameters must be present, because entrySet is called on it without a null check.
		for (Object o : rawParameters.entrySet()) {
			Map.Entry<String, Object> entry = (Map.Entry)o;
			
			// set attribute
			String key = entry.getKey();
			Object value = entry.getValue();
			
			if (request != null)
				request.set(key, value);
		}
		
		// Reserved values are set after the raw ones, so for a shared key, such as raw a=1 and
		// reserved a=2, the request receives set(a,1) and then set(a,2).
		Object obj = getParameterInParameterInterface("_moon_reservedtoset");		
		if (obj != null) {
			Map reservedJobMap = (Map)obj;
			for (Object o : reservedJobMap.entrySet()) {
				Map.Entry<String, Object> entry = (Map.Entry)o;
				
				// set attribute
				String key = entry.getKey();
				Object value = entry.getValue();
				
				if (request != null)
					request.set(key, value);
			}
		}
		
		// put service name back to request
		if (request != null)
			request.set("_moon_service", (String)getParameterInParameterInterface("_moon_service"));
	}
	
	@Override
	protected SincParameterInterface makeExecutionEndStateParameter() {
		return null;
	}
	
	protected String getSuccessMessage () {
		return null;
	}
}
