package com.telnorio.t3sinc.tsc.excel.organizer;

import com.telnorio.t3sinc.tsc.excel.configuration.ExcelConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Generator chosen for every service whose type is not simple_list: fills a copy of the service's
 * template workbook (template, in template_path).
 */
public class ExcelGeneratorImplComplex implements ExcelGeneratorInterface
{
	private ExcelConfiguration excelConfiguration;

	public ExcelGeneratorImplComplex(ExcelConfiguration configuration)
	{
		excelConfiguration = configuration;
	}
	
	/**
	 * The target query's rows go on the first sheet from the template cell whose text is the
	 * service's start_note: row by row downwards, each match col counted from that cell's column, so
	 * the first row overwrites the note.
	 */
	public File getExcelFile(String service, Map excelData) throws BiffException, WriteException, IOException
	{
		List dataList = (List)excelData.get(excelConfiguration.getTargetQuery(service));
		String excelTemplate = excelConfiguration.getExcelTemplate(service);
		String excelTemplatePath = (String)excelConfiguration.getExcelTemplatePath();
		Workbook template = Workbook.getWorkbook(new File(excelTemplatePath, excelTemplate));
		File file = File.createTempFile(new StringBuffer().append(excelTemplate).append("_").append(Calendar.getInstance().getTimeInMillis()).toString(), null, new File(excelTemplatePath));
		WritableWorkbook workbook = Workbook.createWorkbook(file, template);
		WritableSheet sheet = workbook.getSheet(0);
		Cell startCell = sheet.findCell(excelConfiguration.getStartNote(service));
		ExcelConfiguration.Matches downloadExcelMatches = excelConfiguration.getDownloadExcelMatches(service);
		
		for(int row = 0; dataList != null && row < dataList.size(); row++)
			ExcelGeneratorImplSimpleList.addRow(sheet, downloadExcelMatches, (List)dataList.get(row), startCell.getRow() + row, startCell.getColumn());
		
		workbook.write();
		workbook.close();
		template.close();
		return file;
	}
}
