/*
 * Builds the parameter map from ordinary request parameters, then completes it through the base
 * class's permission check and job and user enrichment.
 */
package com.telnorio.t3sinc.tsf.analysis.http;

import com.telnorio.t3sinc.T3SincException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class SincRequestAnalyzerGeneral extends SincRequestAnalyzerAbstract {

	public SincRequestAnalyzerGeneral(HttpServletRequest request) {
		super(request);
	}

	public Map getInitialParameterMap() throws T3SincException {
		Map parameterMap = new HashMap();

		Set entrySet = request.getParameterMap().entrySet();
		Object[] values = null;

		for (Iterator iter = entrySet.iterator(); iter.hasNext();) {
			 Map.Entry entry = (Map.Entry) iter.next();
			 values = (Object[])entry.getValue();
			 // Single values are stored unwrapped and repeated ones as the array. For example,
			 // a=1&b=2&b=3 gives a→"1" and b→["2","3"].
			 if(values.length > 1){
				 parameterMap.put(entry.getKey(), values);
			 }else{
				 parameterMap.put(entry.getKey(), values[0]);
			 }
		}

		return getMiscInformationParameterMap(parameterMap);
	}

}
