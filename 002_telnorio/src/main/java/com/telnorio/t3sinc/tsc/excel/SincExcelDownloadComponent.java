/*
 * Turns the result data carried in the parameter interface into a spreadsheet file for download.
 * executeComponent reads the service name, gets a generator for that service from the creator, and
 * keeps the generated file's directory and name in fields. makeExecutionEndStateParameter must run
 * afterwards: it writes those values into the raw request parameters, names the download after the
 * service and drops the result data from the state.
 */
package com.telnorio.t3sinc.tsc.excel;

import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.excel.organizer.ExcelGeneratorCreatorAbstract;
import com.telnorio.t3sinc.tsc.excel.organizer.ExcelGeneratorCreatorImpl;
import com.telnorio.t3sinc.tsc.excel.organizer.ExcelGeneratorInterface;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.excel.ParameterStateOfExcelDownloadEnd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.read.biff.BiffException;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class SincExcelDownloadComponent extends SincComponentAbstract {
	ExcelGeneratorCreatorAbstract excelGeneratorCreator = new ExcelGeneratorCreatorImpl();
	String excelFilePath;
	String excelFileName;
	/**
	 * Kept from executeComponent so that the end state can name the offered file after the
	 * service.
	 */
	String service;
	
	@Override
	public void executeComponent() throws SincComponentExecutionException {
		service = (String)getParameterInParameterInterface("_moon_service");
		ExcelGeneratorInterface excelGenerator = excelGeneratorCreator.createExcelOrganizer(service);
		
		Map resultData = (Map)getParameterInParameterInterface("_moon_resultdata");
		File excelFile = null;
		try {
			excelFile = excelGenerator.getExcelFile(service, resultData);
			excelFilePath = excelFile.getParent();
			excelFileName = excelFile.getName();
		} catch (RowsExceededException e) {
			throw new SincComponentExecutionException(e.getMessage(), service, e);
		} catch (BiffException e) {
			throw new SincComponentExecutionException(e.getMessage(), service, e);
		} catch (WriteException e) {
			throw new SincComponentExecutionException(e.getMessage(), service, e);
		} catch (IOException e) {
			throw new SincComponentExecutionException(e.getMessage(), service, e);
		}
	}


	@Override
	protected SincParameterInterface makeExecutionEndStateParameter() {
		Map setParameters = new HashMap();
		
		// The raw parameter map is changed in place and then stored again under the same key. It
		// must be present, because it is used without a null check.
		Map rawParameters = (Map)getParameterInParameterInterface("_moon_rawparameters");
		
		rawParameters.put("_moon_file_path", excelFilePath);
		rawParameters.put("_moon_filename", excelFileName);
		// For a service named orders, the offered name becomes orders.xls, whatever name the
		// generated file itself has.
		rawParameters.put("_moon_file_originalname", new StringBuffer().append(service).append(".xls").toString());
		rawParameters.put("_moon_file_delete", "true");
		
		setParameters.put("_moon_rawparameters", rawParameters);
		
		List removeParameters = new ArrayList();
		removeParameters.add("_moon_resultdata");
		
		return new ParameterStateOfExcelDownloadEnd(getParameterInterface(), removeParameters, setParameters);
	}
	
	@Override
	protected String getSuccessMessage() {
		return null;
	}

}
