/*
 * Chooses the request analyzer. Requests that Commons FileUpload's isMultipartContent accepts get
 * the multipart analyzer, and every other request gets the general one.
 */
package com.telnorio.t3sinc.tsf.analysis.http;

import com.telnorio.t3sinc.tsf.analysis.SincRequestAnalyzerInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class SincRequestAnalyzerCreator extends SincRequestAnalyzerCreatorAbstract {

	public SincRequestAnalyzerInterface getRequestAnalyzer(HttpServletRequest request) {
		if (ServletFileUpload.isMultipartContent(request))
			return new SincRequestAnalyzerMultipart(request);
		return new SincRequestAnalyzerGeneral(request);
	}

}
