/*
 * Subclass of SincParameterImpl whose constructors only forward their arguments to the superclass
 * constructor with the same parameters, so all parameter handling happens there.
 */
package com.telnorio.t3sinc.tsf.param.plan;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

/**
 * The constructor overloads match those of the sibling end-state classes one for one, so code that
 * builds one of them can build this type with the same arguments.
 */
public class ParameterStateOfT3PlanOperationEnd extends SincParameterImpl {
	public ParameterStateOfT3PlanOperationEnd(SincParameterInterface spi) {
		super(spi);
	}
	
	public ParameterStateOfT3PlanOperationEnd(SincParameterInterface spi, Map declaredParams) {
		super(spi, declaredParams);
	}
	
	public ParameterStateOfT3PlanOperationEnd(SincParameterInterface spi, List actualParams, Map declaredParams) {
		super(spi, actualParams, declaredParams);
	}
	
	public ParameterStateOfT3PlanOperationEnd(Map declaredParams) {
		super(declaredParams);
	}
}
