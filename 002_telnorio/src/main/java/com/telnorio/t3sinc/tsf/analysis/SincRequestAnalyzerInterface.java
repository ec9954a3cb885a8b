/*
 * Supplies a request's initial parameter map, throwing T3SincException on failure.
 */
package com.telnorio.t3sinc.tsf.analysis;

import com.telnorio.t3sinc.T3SincException;

import java.util.Map;

public interface SincRequestAnalyzerInterface {

	public Map getInitialParameterMap() throws T3SincException;

}
