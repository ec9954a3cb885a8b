package com.telnorio.t3sinc.tsc.excel.organizer;

import com.telnorio.t3sinc.tsc.excel.configuration.ExcelConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * Writes query rows into a new workbook, one cell per matched column, under a title block.
 */
public class ExcelGeneratorImplSimpleList implements ExcelGeneratorInterface
{
	/**
	 * Title rows start at row 2; data starts below them.
	 */
	private static int SHEET_TITLE_ROW = 2;
	private int dataStartRow = 3;
	private ExcelConfiguration excelConfiguration;
	private Calendar calendar;

	public ExcelGeneratorImplSimpleList(ExcelConfiguration configuration)
	{
		excelConfiguration = configuration;
		calendar = Calendar.getInstance();
	}

	/**
	 * data maps query names to row lists; the title and target query names select them.
	 */
	public File getExcelFile(String service, Map data) throws RowsExceededException, BiffException, WriteException, IOException
	{
		File file = null;
		Map contents = new HashMap();
		List titleList = (List)data.get(excelConfiguration.getTitleQuery(service));
		List dataList = (List)data.get(excelConfiguration.getTargetQuery(service));
		String excelTemplate = excelConfiguration.getExcelTemplate(service);
		String excelTemplatePath = (String)excelConfiguration.getExcelTemplatePath();
		// The timestamp is taken when this generator is built; createTempFile adds a part that makes
		// each name new, also for requests of the same millisecond.
		file = File.createTempFile(new StringBuffer().append(excelTemplate).append("_").append(calendar.getTimeInMillis()).toString(), null, new File(excelTemplatePath));
		contents.put("titleList", titleList);
		contents.put("dataList", dataList);
		makeExcelFileContents(service, contents, file);
		return file;
	}

	private void makeExcelFileContents(String service, Map contents, File file) throws IOException, BiffException, WriteException, RowsExceededException
	{
		ExcelConfiguration.Matches downloadExcelMatches = excelConfiguration.getDownloadExcelMatches(service);
		boolean splittingSheet = excelConfiguration.isSplittingSheet();
		int sheetPaging = excelConfiguration.getSheetPaging();
		int sheetIndex = 0;
		List titleList = (List)contents.get("titleList");
		List dataList = (List)contents.get("dataList");
		boolean hasTitle = titleList != null && titleList.size() != 0;
		WritableWorkbook workbook = Workbook.createWorkbook(file);
		WritableSheet sheet = workbook.createSheet(new StringBuffer().append("sheet_").append(sheetIndex).toString(), sheetIndex);
		WritableSheet titledSheet;
		// Query titles win over configured captions when any exist.
		if(hasTitle)
		{
			titledSheet = getTitledSheet(sheet, titleList);
		} else
		{
			titledSheet = getTitledSheet(sheet, downloadExcelMatches);
		}
		int row = 0;
		int rowsOnSheet = 0;
		int rowCount = dataList == null ? 0 : dataList.size();
		// Read only after the title is written, since writing it moves dataStartRow.
		int excelRow = dataStartRow;
		while(dataList != null && row < rowCount) 
		{
			// With a paging of 100, 250 rows fill sheet_0 and sheet_1 with 100 each and sheet_2
			// with 50.
			if(splittingSheet && rowsOnSheet >= sheetPaging)
			{
				sheetIndex++;
				excelRow = dataStartRow;
				rowsOnSheet = 0;
				WritableSheet nextSheet = workbook.createSheet(new StringBuffer().append("sheet_").append(sheetIndex).toString(), sheetIndex);
				if(hasTitle)
				{
					titledSheet = getTitledSheet(nextSheet, titleList);
				} else
				{
					titledSheet = getTitledSheet(nextSheet, downloadExcelMatches);
				}
			}
			addRow(titledSheet, downloadExcelMatches, (ArrayList)dataList.get(row), excelRow, 0);
			row++;
			excelRow++;
			rowsOnSheet++;
		}
		 
		workbook.write();
		workbook.close();
	}

	/**
	 * Writes title row r at row r + 2 and sets the data start just below the last title row. For
	 * example, two title rows land on rows 2 and 3, and dataStartRow becomes 4.
	 */
	private WritableSheet getTitledSheet(WritableSheet sheet, List titleList) throws RowsExceededException, WriteException
	{
		
		for(int row = 0; row < titleList.size(); row++)
		{
			List aRow = (List)titleList.get(row);
			
			for(int column = 0; column < aRow.size(); column++)
			{
				Label label = new Label(column, row + SHEET_TITLE_ROW, aRow.get(column)==null?new StringBuffer().append("column").append(column).toString():aRow.get(column).toString());
				sheet.addCell(label);
			}
		}

		dataStartRow = SHEET_TITLE_ROW + titleList.size();
		
		return sheet;
	}

	/**
	 * Captions go on row 2 for idx 0, 1, 2 and so on until the first missing idx; a missing
	 * caption becomes "columnN".
	 */
	private WritableSheet getTitledSheet(WritableSheet sheet, ExcelConfiguration.Matches matches) throws RowsExceededException, WriteException
	{
		int column = 0;
		
		while(true)
		{
			String key = Integer.toString(column);
			
			if(!matches.hasIndex(key))
			{
				break;
			}
			
			Label label = null;
			Object columnName = matches.getColumnName(key);			
			label = new Label(column, SHEET_TITLE_ROW, columnName==null?new StringBuffer().append("column").append(column).toString():columnName.toString());
			sheet.addCell(label);
			column++;
		}

		return sheet;
	}

	/**
	 * Writes one query row on the given sheet row. Columns are taken from 0 up and stop at the first
	 * position with no configured idx; later values in the row are dropped.
	 */
	static void addRow(WritableSheet sheet, ExcelConfiguration.Matches matches, List rowValues, int row, int firstColumn) throws RowsExceededException, WriteException
	{
		for(int column = 0; column < rowValues.size(); column++)
		{
			String columnKey = Integer.toString(column);
			Object value = rowValues.get(column);
			
			if(value == null)
				value = "";
			
			if(!matches.hasIndex(columnKey))
				break;
			
			sheet.addCell(getCell(matches, value, row, firstColumn, columnKey));
		}
	}

	/**
	 * The cell goes to the configured target column counted from firstColumn, not the source
	 * position. In number columns an empty value becomes 0, and other non-number text makes
	 * Double.parseDouble throw.
	 */
	private static WritableCell getCell(ExcelConfiguration.Matches matches, Object value, int row, int firstColumn, String key)
	{
		int columnIndex = firstColumn + matches.getColumnIndex(key);
		
		WritableCell cell;
		
		if(matches.isAlphaColumn(key))
		{
			cell = new Label(columnIndex, row, value.toString());
		} else
		{
			if(value.equals(""))
				value = "0";
			cell = new jxl.write.Number(columnIndex, row, Double.parseDouble(value.toString()));
		}
		
		return cell;
	}
}
