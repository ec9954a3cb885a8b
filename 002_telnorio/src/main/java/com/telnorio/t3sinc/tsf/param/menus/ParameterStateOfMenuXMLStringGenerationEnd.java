/*
 * Adds nothing to SincParameterImpl except its own type. Every constructor delegates directly,
 * passing each argument through in the order received without copying or checking it.
 */
package com.telnorio.t3sinc.tsf.param.menus;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

/**
 * The three-argument constructor takes the actual-parameter list before the declared-parameter
 * map, matching the superclass order. Callers must keep that order, since both arguments are raw
 * types.
 */
public class ParameterStateOfMenuXMLStringGenerationEnd extends SincParameterImpl {
	public ParameterStateOfMenuXMLStringGenerationEnd(SincParameterInterface spi) {
		super(spi);
	}
	
	public ParameterStateOfMenuXMLStringGenerationEnd(SincParameterInterface spi, Map declaredParams) {
		super(spi, declaredParams);
	}
	
	public ParameterStateOfMenuXMLStringGenerationEnd(SincParameterInterface spi, List actualParams, Map declaredParams) {
		super(spi, actualParams, declaredParams);
	}
	
	public ParameterStateOfMenuXMLStringGenerationEnd(Map declaredParams) {
		super(declaredParams);
	}
}
