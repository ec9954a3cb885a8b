/*
 * Returns the simple-list generator for services whose type is simple_list. Every other service,
 * unknown ones included, gets the template-filling complex generator.
 */
package com.telnorio.t3sinc.tsc.excel.organizer;

public class ExcelGeneratorCreatorImpl extends ExcelGeneratorCreatorAbstract
{
	public ExcelGeneratorInterface createExcelOrganizer(String service)
	{
		ExcelGeneratorInterface egi;
		
		if(excelConfiguration.isSimpleList(service))
			egi = new ExcelGeneratorImplSimpleList(excelConfiguration);
		else
			egi = new ExcelGeneratorImplComplex(excelConfiguration);
		
		return egi;
	}
}
