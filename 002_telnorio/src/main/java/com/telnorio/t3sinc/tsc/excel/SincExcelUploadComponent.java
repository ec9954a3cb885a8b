/*
 * Parses an uploaded spreadsheet into rows of cell text for a named service. executeComponent
 * takes the start row and column mapping from the ExcelConfiguration singleton and reads the first
 * sheet of the single uploaded file row by row, either through the mapping or across every column.
 * It collects the rows and their count in a result map, which makeExecutionEndStateParameter
 * passes on as the result data.
 */
package com.telnorio.t3sinc.tsc.excel;

import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.excel.configuration.ExcelConfiguration;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.excel.ParameterStateOfExcelUploadEnd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import org.apache.commons.fileupload.FileItem;
import org.apache.log4j.Logger;

public class SincExcelUploadComponent extends SincComponentAbstract {

	private static final Logger logger = Logger.getLogger(SincExcelUploadComponent.class);

	private Map excelParsingResultMap;
	
	private ExcelConfiguration excelConfiguration;
	
	public SincExcelUploadComponent() {
	}
	
	@Override
	public void executeComponent() throws SincComponentExecutionException {
		excelConfiguration = ExcelConfiguration.getInstance();
		excelParsingResultMap = new HashMap();
		int serviceCount = 0;
		ArrayList serviceData = new ArrayList();
		String service = (String) getParameterInParameterInterface("_moon_service");
		excelConfiguration.getWrappingQuery(service);
		// One is subtracted to get the zero-based row index the sheet uses, so a configured value
		// of 2 starts reading at index 1 and skips the first row.
		int startRowIndex = excelConfiguration.getStartRowIndex(service)-1;
		ExcelConfiguration.Matches uploadExcelMatches = excelConfiguration.getUploadExcelMatches(service);
		boolean useKeyedMethod = true;
		if(uploadExcelMatches.isEmpty()){
			useKeyedMethod = false;	
		}
		Object uploadFilesObject = getParameterInParameterInterface("_moon_upload_files");
		if(uploadFilesObject != null){
			List uploadFiles = (List) uploadFilesObject;
			// Unless exactly one file was uploaded, nothing is parsed, and the result holds a
			// count of 0 with an empty row list.
			if(uploadFiles.size() == 1){
				FileItem file = (FileItem) uploadFiles.get(0);
				try {
					Workbook wb = Workbook.getWorkbook(file.getInputStream());
					Sheet sheet = wb.getSheet(0);
					int excelAllRowCount = sheet.getRows();
					logger.info("excelAllRowCount : " + excelAllRowCount);
					// For a sheet of 10 rows and a start index of 1, this gives 9.
					serviceCount =  excelAllRowCount - startRowIndex;
					
					int rowIndex = startRowIndex;
					while(rowIndex < excelAllRowCount){
						ArrayList rowData = null;
						if(useKeyedMethod){
							rowData = getKeyedRowData(uploadExcelMatches, sheet, rowIndex);
						}else{
							rowData = getNonKeyedRowData(sheet, rowIndex);
						}
						serviceData.add(rowData);
						rowIndex++;
					}				
				}catch (IOException e) {
					throw new SincComponentExecutionException(e.getMessage(), service, e);
				}catch(BiffException e2){
					throw new SincComponentExecutionException(e2.getMessage(), service, e2);
				}
			}
		}
		excelParsingResultMap.put("_moon_service_count", Integer.toString(serviceCount));
		excelParsingResultMap.put(getParameterInParameterInterface("_moon_service"), serviceData);
	}
	
	/**
	 * Looks up the mapping keys "0", "1", "2" and so on in turn, stopping at the first key for
	 * which getIndex returns -1. Each found column is read from this row, with null contents
	 * replaced by an empty string.
	 */
	private ArrayList getKeyedRowData(ExcelConfiguration.Matches uploadExcelMatches, Sheet sheet, int rowIndex) {
		ArrayList rowData = new ArrayList();
		int i = 0;
		Cell cell = null;
		for(;;){
			int colIndex = uploadExcelMatches.getIndex(Integer.toString(i++));
			if(colIndex == -1){
				break;
			}
			cell = sheet.getCell(colIndex, rowIndex);
			String strCell = cell.getContents();
			if(strCell == null){
				strCell = "";
			}
			rowData.add(strCell);
		}
		return rowData;
	}
	
	private ArrayList getNonKeyedRowData(Sheet sheet, int rowIndex) {
		ArrayList rowData = new ArrayList();
		int sheetColAllCount = sheet.getColumns();
		for (int i = 0; i < sheetColAllCount; i++) {
			Cell cell = sheet.getCell(i, rowIndex);
			String strCell = cell.getContents();
			if(strCell == null){
				strCell = "";
			}
			rowData.add(strCell);
		}
		return rowData;
	}

	@Override
	protected SincParameterInterface makeExecutionEndStateParameter() {
		Map setParameters = new HashMap();
		// The map is null only if executeComponent has never run on this instance; in that case an
		// empty map is passed on instead.
		if(excelParsingResultMap == null){
			excelParsingResultMap = new HashMap();
		}
		setParameters.put("_moon_resultdata", excelParsingResultMap);

		return new ParameterStateOfExcelUploadEnd(getParameterInterface(), setParameters);
	}
}
