/*
 * Streams a report form definition to the client. It gets a character reader from
 * UbiGatewayForm.getJrfFileInfo, using the jrfFileName and commonFileName request parameters and
 * the configured report location. The reader is copied through a best-compression deflate writer
 * onto the response, with the same lagging-buffer loop and close order as the data action. Errors
 * are printed rather than rethrown, and null is returned on every path.
 */
package com.telnorio.t3sinc.tsf.action.http;

import com.icm.ubireport.ubigateway.UbiGatewayForm;
import com.telnorio.t3sinc.tsf.configuration.CommonConfiguration;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ReportFormAction extends Action {
	private CommonConfiguration commonConfiguration =
							 CommonConfiguration.getInstance();

	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsf.mainaction");

	public ActionForward execute(ActionMapping mapping,
								 ActionForm        form,
	                             HttpServletRequest      request,
	                             HttpServletResponse     response){


		if(logger.isLoggable(Level.CONFIG)){
			logger.logp(Level.CONFIG,"FORMAction","execute","=============Form Action==================== ");
	   	}

		String filePath = commonConfiguration.getReportLocation();

		if(logger.isLoggable(Level.CONFIG)){
			logger.logp(Level.CONFIG,"FORMAction","execute",filePath);
	   	}

		ServletOutputStream op = null;
		BufferedReader in = null;
		BufferedWriter bw = null;

		try {
			op = response.getOutputStream();
			in = UbiGatewayForm.getJrfFileInfo(request.getParameter("jrfFileName"), request.getParameter("commonFileName"), filePath);

	        DeflaterOutputStream zipout = new DeflaterOutputStream(op, new Deflater(Deflater.BEST_COMPRESSION));
	        bw = new BufferedWriter(new OutputStreamWriter(zipout));

	        int size = (1024 * 8);
	        char[] buffer = null;
	        char[] temp = null;

	        int read = 0;
	        int tempLength = 0;
	        int readCount = 0;

	        // The previous chunk is written only once a new read succeeds, so the final chunk is
	        // left for the write after the loop.
	        while ( (read = in.read(buffer = new char[size], 0, size)) != -1) {
	            if (readCount > 0) {
	                bw.write(temp, 0, tempLength);
	            }
	            temp = buffer;
	            tempLength = read;
	            readCount++;
	        }

	        bw.write(temp, 0, tempLength);

		} catch (Exception e) {
			e.printStackTrace();
			// The finally block still runs, so the streams are closed on this path too.
			return null;
		} finally {
			closeResources(op, in, bw);
		}

		return null;
	}

	/**
	 * Closes reader, writer (which finishes compression), then the response stream, ignoring each
	 * close failure independently.
	 */
	private void closeResources(ServletOutputStream op, BufferedReader in, BufferedWriter bw) {
		if(in != null){
			try {
       			in.close();
       			in = null;
       		} catch (Exception e) {
       			e.printStackTrace();
       		}
		}

		if(bw != null){
			try {
       			bw.close();
       			bw = null;
       		} catch (Exception e) {
       			e.printStackTrace();
       		}
		}

		if(op != null){
			try {
       			op.close();
       			op = null;
       		} catch (Exception e) {
       			e.printStackTrace();
       		}
		}
	}
}
