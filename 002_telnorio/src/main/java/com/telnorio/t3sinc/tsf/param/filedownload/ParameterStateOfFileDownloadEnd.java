/*
 * Subclass of SincParameterImpl that adds no fields or logic. Each of its four constructors hands
 * its arguments, unchanged and in the same order, to the superclass constructor with the matching
 * parameter list.
 */
package com.telnorio.t3sinc.tsf.param.filedownload;

import com.telnorio.t3sinc.tsf.param.SincParameterImpl;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

/**
 * All state and behaviour come from SincParameterImpl, so only the class type tells instances
 * apart from the other end-state subclasses shown here.
 */
public class ParameterStateOfFileDownloadEnd extends SincParameterImpl {
	public ParameterStateOfFileDownloadEnd(SincParameterInterface receivedSinc) {
		super(receivedSinc);
	}
	
	public ParameterStateOfFileDownloadEnd(SincParameterInterface receivedSinc, Map declaredParams) {
		super(receivedSinc, declaredParams);
	}
	
	public ParameterStateOfFileDownloadEnd(SincParameterInterface receivedSinc, List actualParams, Map declaredParams) {
		super(receivedSinc, actualParams, declaredParams);
	}
	
	public ParameterStateOfFileDownloadEnd(Map declaredParams) {
		super(declaredParams);
	}
}
