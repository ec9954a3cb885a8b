/*
 * Thin subclass of SincParameterImpl whose four constructors each forward their arguments
 * unchanged to the superclass constructor with the same parameter list, adding no fields or
 * checks.
 */
package com.telnorio.t3sinc.tsf.param.menus;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

/**
 * The class has no members besides constructors, so any change in how parameters are stored or
 * validated has to be made in SincParameterImpl.
 */
public class ParameterStateOfMenuScriptGenerationEnd extends SincParameterImpl {
	public ParameterStateOfMenuScriptGenerationEnd(SincParameterInterface spi) {
		super(spi);
	}
	
	public ParameterStateOfMenuScriptGenerationEnd(SincParameterInterface spi, Map declaredParams) {
		super(spi, declaredParams);
	}
	
	public ParameterStateOfMenuScriptGenerationEnd(SincParameterInterface spi, List actualParams, Map declaredParams) {
		super(spi, actualParams, declaredParams);
	}
	
	public ParameterStateOfMenuScriptGenerationEnd(Map declaredParams) {
		super(declaredParams);
	}
}
