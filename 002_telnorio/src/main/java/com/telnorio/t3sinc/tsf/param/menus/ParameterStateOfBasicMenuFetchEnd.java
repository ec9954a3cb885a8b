/*
 * Holds no state or logic beyond SincParameterImpl. All four constructors delegate straight to the
 * matching superclass constructor, passing the given parameter objects through as received.
 */
package com.telnorio.t3sinc.tsf.param.menus;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

/**
 * The class body only mirrors the superclass constructors, so a new superclass constructor is
 * reachable through this type only once a forwarder is added here.
 */
public class ParameterStateOfBasicMenuFetchEnd extends SincParameterImpl {
	public ParameterStateOfBasicMenuFetchEnd(SincParameterInterface spi) {
		super(spi);
	}
	
	public ParameterStateOfBasicMenuFetchEnd(SincParameterInterface spi, Map declaredParams) {
		super(spi, declaredParams);
	}
	
	public ParameterStateOfBasicMenuFetchEnd(SincParameterInterface spi, List actualParams, Map declaredParams) {
		super(spi, actualParams, declaredParams);
	}
	
	public ParameterStateOfBasicMenuFetchEnd(Map declaredParams) {
		super(declaredParams);
	}
}
