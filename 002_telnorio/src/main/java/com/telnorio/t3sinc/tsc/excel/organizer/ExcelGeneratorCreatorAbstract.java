/*
 * Base for generator factories. Each subclass receives the shared ExcelConfiguration at
 * construction and uses it to pick a generator per service.
 */
package com.telnorio.t3sinc.tsc.excel.organizer;

import com.telnorio.t3sinc.tsc.excel.configuration.ExcelConfiguration;

public abstract class ExcelGeneratorCreatorAbstract
{
	protected ExcelConfiguration excelConfiguration;

	public ExcelGeneratorCreatorAbstract()
	{
		excelConfiguration = ExcelConfiguration.getInstance();
	}

	public abstract ExcelGeneratorInterface createExcelOrganizer(String service);

}
