/*
 * Extends SincParameterImpl without overriding anything. Each constructor passes its
 * SincParameterInterface, declared-parameter map or actual-parameter list directly to the
 * superclass constructor of the same shape.
 */
package com.telnorio.t3sinc.tsf.param.menus;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

/**
 * The constructor set is identical to the other end-state subclasses, and only the type name
 * differs.
 */
public class ParameterStateOfMenuEnd extends SincParameterImpl {
	public ParameterStateOfMenuEnd(SincParameterInterface spi) {
		super(spi);
	}
	
	public ParameterStateOfMenuEnd(SincParameterInterface spi, Map declaredParams) {
		super(spi, declaredParams);
	}
	
	public ParameterStateOfMenuEnd(SincParameterInterface spi, List actualParams, Map declaredParams) {
		super(spi, actualParams, declaredParams);
	}
	
	public ParameterStateOfMenuEnd(Map declaredParams) {
		super(declaredParams);
	}
}
