/*
 * Writes the rows of a service's result data to a delimited text file in the configured upload
 * directory and passes its location on for download. executeComponent builds the file and records
 * its directory and name. makeExecutionEndStateParameter then adds those values to the raw
 * parameters, along with an original name of service plus .txt and a delete flag, and drops the
 * result data. Delimiters come from CommonConfiguration, with ^n and ^t translated to the line
 * separator and a tab.
 */
package com.telnorio.t3sinc.tsc.text;

import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsf.configuration.CommonConfiguration;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.excel.ParameterStateOfExcelDownloadEnd;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SincTextGeneratingComponent extends SincComponentAbstract {
	
	/**
	 * Set by executeComponent and read by makeExecutionEndStateParameter, so the two must run in
	 * that order.
	 */
	String tempFilePath;
	String tempFileName;
	String service;
	CommonConfiguration commonConfiguration = CommonConfiguration.getInstance();
	

	public void executeComponent() throws SincComponentExecutionException {
		service = (String)getParameterInParameterInterface("_moon_service");
		Map rawDataMap = (Map)getParameterInParameterInterface("_moon_resultdata");
		
		File tempFile;
		try {
			tempFile = getTempFile(service, rawDataMap);
			tempFilePath = tempFile.getParent();
			tempFileName = tempFile.getName();
		} catch (IOException e) {			
			// An IOException from creating or writing the file is wrapped together with the
			// service name.
			throw new SincComponentExecutionException(e.getMessage(), service, e);
		}
		
	}

	protected SincParameterInterface makeExecutionEndStateParameter() {
		Map returnParameterMap = new HashMap();
		// The existing raw parameters map is changed in place and then put into the returned map;
		// if that map is missing, the first put throws a NullPointerException.
		Map rawParametersMap = (Map)getParameterInParameterInterface("_moon_rawparameters");
		
		rawParametersMap.put("_moon_file_path", tempFilePath);
		rawParametersMap.put("_moon_filename", tempFileName);
    	rawParametersMap.put("_moon_file_originalname", new StringBuffer().append(service).append(".txt").toString());
    	rawParametersMap.put("_moon_file_delete", "true");
    	
    	returnParameterMap.put("_moon_rawparameters", rawParametersMap);
		
    	List removeKeyList = new ArrayList();
    	removeKeyList.add("_moon_resultdata");		
		return new ParameterStateOfExcelDownloadEnd(getParameterInterface(), removeKeyList, returnParameterMap);
	}

	protected String getSuccessMessage() {
		return null;
	}
	

	private File getTempFile(String service, Map rawDataMap) throws IOException {
		Calendar timeGenerator = Calendar.getInstance();
		
		// Result data is keyed by service name, and each entry is a list of rows, each row a list
		// of cell values.
		List rawDataList = (List)rawDataMap.get(service);
		
	    String filePath = commonConfiguration.getUploadPath();
	    String lineDelimiter = commonConfiguration.getLineDelimiter();
    	String columnDelimiter = commonConfiguration.getCellDelimiter();
    	// Defaults apply only when a setting is null: lines end with the system separator and
    	// cells with a comma.
    	if(lineDelimiter==null) lineDelimiter = "^n";
    	if(columnDelimiter==null) columnDelimiter = ",";
    	lineDelimiter = parseDelimiter(lineDelimiter);
    	columnDelimiter = parseDelimiter(columnDelimiter);
		
		
		// The current millisecond time is the prefix and a null suffix gives .tmp; createTempFile
		// adds random characters, so files made in the same millisecond still differ.
		File tempFile = File.createTempFile(Long.toString(timeGenerator.getTimeInMillis()), null, new File(filePath));
		
		Writer writer = new FileWriter(tempFile);
		
		int rawSize = rawDataList.size();
		for(int rowCount=0; rowCount<rawSize; rowCount++) {
			List rowData = (List)rawDataList.get(rowCount);
			int columnSize = rowData.size();
			for(int columnCount=0; columnCount<columnSize; columnCount++) {
				Object cellData = rowData.get(columnCount);
				if(cellData==null)
					cellData="";
				writer.write(cellData.toString());
				// Every cell, including the last, is followed by the column delimiter, so with the
				// defaults a row [a, null] becomes a,, followed by the line separator.
				writer.write(columnDelimiter);
			}
			writer.write(lineDelimiter);
		}
		writer.close();
		return tempFile;
	}
	

	// "^n" stands for the system line separator, "^t" for a tab
	private String parseDelimiter(String setting) {
		String delimiter=setting;
		if (setting.equals("^n")) {
			delimiter = System.getProperty("line.separator");
		} else if (setting.equals("^t")) {
			delimiter = "\t";
		} 
		return delimiter;
	}
	
	
	
}
