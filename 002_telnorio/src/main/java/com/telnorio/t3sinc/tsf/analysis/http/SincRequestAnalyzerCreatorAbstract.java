/*
 * Factory contract: a subclass decides which analyzer handles a given HttpServletRequest.
 */
package com.telnorio.t3sinc.tsf.analysis.http;

import com.telnorio.t3sinc.tsf.analysis.SincRequestAnalyzerInterface;

import javax.servlet.http.HttpServletRequest;

public abstract class SincRequestAnalyzerCreatorAbstract {

	public abstract SincRequestAnalyzerInterface getRequestAnalyzer(HttpServletRequest request);

}
