/*
 * Common contract of the generators: given a service and a map of query results keyed by query
 * text, produce one workbook file.
 */
package com.telnorio.t3sinc.tsc.excel.organizer;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import jxl.read.biff.BiffException;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public interface ExcelGeneratorInterface
{
	public File getExcelFile(String service, Map data) throws RowsExceededException, BiffException, WriteException, IOException;
}
