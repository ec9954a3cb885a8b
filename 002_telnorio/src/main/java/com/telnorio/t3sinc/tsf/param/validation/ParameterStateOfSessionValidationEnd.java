/*
 * Thin SincParameterImpl subclass. Its constructors accept a received SincParameterInterface, a
 * declared-parameter map, an actual-parameter list, or a combination of them, and forward them
 * unchanged to the superclass.
 */
package com.telnorio.t3sinc.tsf.param.validation;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

/**
 * Apart from the receivedSinc parameter name, the body matches the other end-state subclasses, and
 * every overload reaches the superclass with the same arguments.
 */
public class ParameterStateOfSessionValidationEnd extends SincParameterImpl {
	public ParameterStateOfSessionValidationEnd(SincParameterInterface receivedSinc) {
		super(receivedSinc);
	}
	
	public ParameterStateOfSessionValidationEnd(SincParameterInterface receivedSinc, Map declaredParams) {
		super(receivedSinc, declaredParams);
	}
	
	public ParameterStateOfSessionValidationEnd(SincParameterInterface receivedSinc, List actualParams, Map declaredParams) {
		super(receivedSinc, actualParams, declaredParams);
	}
	
	public ParameterStateOfSessionValidationEnd(Map declaredParams) {
		super(declaredParams);
	}
}
