/*
 * Parses a multipart request with commons-fileupload, sizing the upload from CommonConfiguration.
 * Form fields are grouped by name into strings or string arrays. File items are collected unparsed
 * into a list under "_moon_upload_files". The result is finished through the base class
 * enrichment. Upload and decoding errors are rethrown as T3SincException with the cause attached.
 */
package com.telnorio.t3sinc.tsf.analysis.http;

import com.telnorio.t3sinc.T3SincException;
import com.telnorio.t3sinc.tsf.configuration.CommonConfiguration;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.FileUploadException;

public class SincRequestAnalyzerMultipart extends SincRequestAnalyzerAbstract {

	CommonConfiguration commonConfiguration = CommonConfiguration.getInstance();

	public SincRequestAnalyzerMultipart(HttpServletRequest request) {
		super(request);
	}

	public Map getInitialParameterMap() throws T3SincException {
		Map parameterMap = new HashMap();

		try{
			FileUploadBase.isMultipartContent(request);

			DiskFileUpload upload = new DiskFileUpload();

			// Repository path to store temporary files or save large size opened files
			String repositoryPath = this.commonConfiguration.getUploadPath();
			int threshold = this.commonConfiguration.getThresholdSize();	//unit : kbyte
			long maxSize = this.commonConfiguration.getMaxSize(); 	// unit : kbyte

			upload.setRepositoryPath(repositoryPath);
			// Configured sizes are in kilobytes. A threshold of 10 becomes 10240 bytes, and items
			// larger than that spill to the repository path. Requests above maxSize*1024 bytes
			// fail in parseRequest.
			upload.setSizeThreshold(threshold*1024);		// unit : byte
			upload.setSizeMax(maxSize*1024); 				// unit : byte

			List items = upload.parseRequest(request);
			Iterator itr = items.iterator();

			List listItem  = new ArrayList();
			List distilledParamNames = new ArrayList();
			List distilledParameterValues = new ArrayList();

            while (itr.hasNext()) {
                FileItem item = (FileItem)itr.next();
                if (item.isFormField()) {		//Reading Parameters

                	// Collect repeated field values under one parameter name
					int position = distilledParamNames.lastIndexOf(item.getFieldName());
                	if (position != -1){
	 					List tempList = (List)distilledParameterValues.get(position);
	 					tempList.add(item.getString(request.getCharacterEncoding()));
	 				}else{
						List tempList = new ArrayList();
						tempList.add(item.getString(request.getCharacterEncoding()));
						distilledParamNames.add(item.getFieldName());
						distilledParameterValues.add(tempList);
					}
                } else {	// Reading Files

                	listItem.add(item);
                }
            }

            Iterator iterParamNames = distilledParamNames.iterator();
			Iterator iterParamValues = distilledParameterValues.iterator();

			// One value is stored as a String, several as a String[]. For example, two "tag"
			// fields x and y give tag→["x","y"].
			while(iterParamNames.hasNext() && iterParamValues.hasNext()){
				String paramName = (String)iterParamNames.next();
				List paramValue = (List)iterParamValues.next();

				if(paramValue.size() == 1){
					parameterMap.put(paramName, (String)paramValue.get(0));
				}else{
					Object[] values = new String[paramValue.size()];
					int iterCount = 0;
					for(Iterator iter = paramValue.iterator(); iter.hasNext();){
						values[iterCount] = (String)iter.next();
						iterCount++;
					}
					parameterMap.put(paramName, values);
				}
			}

			// File items are kept in order of appearance for later handlers.
			parameterMap.put("_moon_upload_files", listItem);
		}catch(FileUploadException e){
			throw new T3SincException(e.getMessage(), "", e);
		}catch(UnsupportedEncodingException e){
			throw new T3SincException(e.getMessage(), "", e);
		}

		return getMiscInformationParameterMap(parameterMap);
	}

	/**
	 * Delegates to getInitialParameterMap, so the request body is parsed again on each call.
	 */
	public Map getParameterMapWithGetParameterNameValuePair() throws T3SincException{
		return getInitialParameterMap();
	}
}
