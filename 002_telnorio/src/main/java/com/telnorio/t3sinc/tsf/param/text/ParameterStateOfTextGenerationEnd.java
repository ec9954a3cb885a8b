/*
 * Declares no fields or methods of its own. Each of the four constructors passes its
 * SincParameterInterface, list or map arguments straight to the matching SincParameterImpl
 * constructor.
 */
package com.telnorio.t3sinc.tsf.param.text;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

/**
 * Behaviour is inherited whole from SincParameterImpl, and the separate type alone marks the
 * text-generation end state.
 */
public class ParameterStateOfTextGenerationEnd extends SincParameterImpl {
	public ParameterStateOfTextGenerationEnd(SincParameterInterface spi) {
		super(spi);
	}
	
	public ParameterStateOfTextGenerationEnd(SincParameterInterface spi, Map declaredParams) {
		super(spi, declaredParams);
	}
	
	public ParameterStateOfTextGenerationEnd(SincParameterInterface spi, List actualParams, Map declaredParams) {
		super(spi, actualParams, declaredParams);
	}
	
	public ParameterStateOfTextGenerationEnd(Map declaredParams) {
		super(declaredParams);
	}
}
