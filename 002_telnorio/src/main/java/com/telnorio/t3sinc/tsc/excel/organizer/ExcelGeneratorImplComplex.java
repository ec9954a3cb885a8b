package com.telnorio.t3sinc.tsc.excel.organizer;

import com.telnorio.t3sinc.tsc.excel.configuration.ExcelConfiguration;

import java.io.File;
import java.util.Map;

/**
 * Generator chosen for every service whose type is not simple_list.
 */
public class ExcelGeneratorImplComplex implements ExcelGeneratorInterface
{
	private ExcelConfiguration excelConfiguration;

	public ExcelGeneratorImplComplex(ExcelConfiguration excelConfiguration_)
	{
		excelConfiguration = excelConfiguration_;
	}
	
	public File getExcelFile(String service, Map excelData)
	{
		return null;
	}
}
