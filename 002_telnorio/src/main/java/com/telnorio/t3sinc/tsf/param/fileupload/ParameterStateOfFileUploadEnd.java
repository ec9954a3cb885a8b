/*
 * Subclass of SincParameterImpl with no behaviour of its own. Every constructor forwards its
 * arguments directly to the superclass constructor that has the same signature.
 */
package com.telnorio.t3sinc.tsf.param.fileupload;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

/**
 * The raw List and Map parameters carry no element types, so the compiler checks no contents here
 * and any checking is left to the superclass.
 */
public class ParameterStateOfFileUploadEnd extends SincParameterImpl {
	public ParameterStateOfFileUploadEnd(SincParameterInterface receivedSinc) {
		super(receivedSinc);
	}
	
	public ParameterStateOfFileUploadEnd(SincParameterInterface receivedSinc, Map declaredParams) {
		super(receivedSinc, declaredParams);
	}
	
	public ParameterStateOfFileUploadEnd(SincParameterInterface receivedSinc, List actualParams, Map declaredParams) {
		super(receivedSinc, actualParams, declaredParams);
	}
	
	public ParameterStateOfFileUploadEnd(Map declaredParams) {
		super(declaredParams);
	}
}
