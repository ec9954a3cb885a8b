/*
 * Reads the Excel settings XML once through a JXPath context and answers per-service questions for
 * the download and upload generators. Each getter builds an XPath string with the service name and
 * reads one value from the shared context. Matches turns one service's match entries into maps
 * keyed by idx, with a two-way map between idx and target column.
 */
package com.telnorio.t3sinc.tsc.excel.configuration;

import com.telnorio.t3sinc.common.util.Configuration;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections.bidimap.TreeBidiMap;
import org.apache.commons.jxpath.Container;
import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.xml.DocumentContainer;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jdom.JDOMException;

public class ExcelConfiguration
{
	private static final Logger logger = Logger.getLogger(ExcelConfiguration.class);
	private static ExcelConfiguration instance = null;
	private Container excelConfiguration = null;
	/**
	 * Stays null when the file cannot be read or parsed. The constructor only logs that case, so
	 * later getters then fail with NullPointerException.
	 */
	private JXPathContext excelContext = null;

	private ExcelConfiguration()
	{
		try
		{
			doInitialize();
		}
		catch (JDOMException e)
		{
			logger.info("Error : Excel Configuration parse Failed");
			e.printStackTrace();
		}
		catch (IOException e)
		{
			logger.info("Error : Excel Configuration File Not Found");
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the instance on the first call and returns that same object afterwards, so a failed
	 * load is not retried.
	 */
	public static ExcelConfiguration getInstance()
	{
		if(instance == null)
			instance = new ExcelConfiguration();
		
		return instance;
	}

	/**
	 * Loads the XML as a DocumentContainer and wraps it in the context that every getter queries.
	 */
	private void doInitialize() throws JDOMException, IOException
	{
		// create & init Document
		excelConfiguration = new DocumentContainer(Configuration.getConfigurationURL("/conf/components/excel_configuration.xml"));
		excelContext = JXPathContext.newContext(excelConfiguration);
	}

	public Object getExcelTemplatePath()
	{
		// The template_path text goes through Configuration.getPath. The result is declared
		// Object, so callers cast it to String.
		return Configuration.getPath((String)excelContext.getValue("excel_information/download_excels/configuration/template_path"));
	}

	public boolean isFetchAll()
	{
		// Only the exact text true enables this; a missing value or any other text, such as TRUE,
		// gives false.
		return "true".equals(excelContext.getValue("excel_information/download_excels/configuration/fetch_all"));
	}

	/**
	 * True only for a page size above zero, so 0 and the -1 default both keep everything on one
	 * sheet.
	 */
	public boolean isSplittingSheet()
	{
		return getSheetPaging() > 0;
	}

	/**
	 * Gives -1 when sheet_paging is absent or is not plain digits, as with -5 or 1.5. A value of
	 * 500 gives 500.
	 */
	public int getSheetPaging()
	{
		int paging = -1;		 
		Object value = excelContext.getValue("excel_information/download_excels/configuration/sheet_paging");
		
		if(value != null && StringUtils.isNumeric(value.toString()))
			paging =Integer.parseInt(value.toString());

		return paging;
	}

	/**
	 * True only when the service's excel entry has type simple_list; an unknown service gives
	 * false.
	 */
	public boolean isSimpleList(String service)
	{
		Object value = excelContext.getValue(new StringBuffer().append("excel_information/download_excels/excels/excel[@service='").append(service).append("']/@type").toString());
		
		return value != null && value.equals("simple_list");
	}

	public String getTitleQuery(String service)
	{
		return getDownloadExcelConfigurationItem(service, "title_query");
	}

	public String getTargetQuery(String service)
	{
		return getDownloadExcelConfigurationItem(service, "query");
	}

	public String getExcelTemplate(String service)
	{
		return getDownloadExcelConfigurationItem(service, "template");
	}

	public String getStartNote(String service)
	{
		return getDownloadExcelConfigurationItem(service, "start_note");
	}

	public Matches getDownloadExcelMatches(String service)
	{
		return new Matches(getExcelMatchConfigurationItemMap(service, "col", true), getExcelMatchConfigurationItemMap(service, "type", true), getExcelMatchConfigurationItemMap(service, "caption", true));
	}

	/**
	 * Reads one child element of the service's download entry. A missing service or element gives
	 * an empty string, never null.
	 */
	private String getDownloadExcelConfigurationItem(String service, String itemName)
	{
		Object value = excelContext.getValue(new StringBuffer().append("excel_information/download_excels/excels/excel[@service='").append(service).append("']/").append(itemName).toString());		
		return  (value==null?"":value.toString());
	}

	/**
	 * For each idx attribute under the service's matches, stores the value of the item child of
	 * the match with that idx. The flag picks download_excels or upload_excels. For example, match
	 * idx 0 with col 3 puts 0→3 into the col map. A repeated idx is looked up again and stores the
	 * first match's value.
	 */
	private Map getExcelMatchConfigurationItemMap(String service, Object item, boolean download)
	{
		Map itemMap = new HashMap();
		String section = "upload_excels";
		
		if(download) section = "download_excels";
		
		Iterator indexes = excelContext.iterate(new StringBuffer().append("excel_information/").append(section).append("/excels/excel[@service='").append(service).append("']/matches/match/@idx").toString());
		
		while(indexes.hasNext())
		{
			Object index = indexes.next();
			itemMap.put(index, excelContext.getValue(new StringBuffer().append("excel_information/").append(section).append("/excels/excel[@service='").append(service).append("']/matches/match[@idx='").append(index).append("']/").append(item).toString()));
		}
		return itemMap;
	}

	/**
	 * Defaults to 1 when start_row is missing or is not plain digits; a value of 5 gives 5.
	 */
	public int getStartRowIndex(String service)
	{
		int rowIndex = 1;
		String uploadExcelConfigurationItem = getUploadExcelConfigurationItem(service, "start_row");
		
		if(uploadExcelConfigurationItem != null && !"".equals(uploadExcelConfigurationItem) && StringUtils.isNumeric(uploadExcelConfigurationItem.toString()))
			rowIndex = Integer.parseInt(uploadExcelConfigurationItem.toString());
		
		return rowIndex;
	}

	public String getWrappingQuery(String service)
	{
		return getUploadExcelConfigurationItem(service, "query");
	}

	/**
	 * Only the col map is passed, so getColumnName and isAlphaColumn must not be used on this
	 * result, because those maps stay null.
	 */
	public Matches getUploadExcelMatches(String service)
	{
		return new Matches(getExcelMatchConfigurationItemMap(service, "col", false));
	}

	/**
	 * Same lookup as the download version but under upload_excels. It also gives an empty string
	 * when the value is absent.
	 */
	private String getUploadExcelConfigurationItem(String service, String itemName)
	{
		Object value = excelContext.getValue(new StringBuffer().append("excel_information/upload_excels/excels/excel[@service='").append(service).append("']/").append(itemName).toString());
		return (value == null?"":value.toString());
	}

	/**
	 * Holds three maps keyed by idx: target column, data type and caption. The constructors that
	 * take fewer maps leave the rest null, and the methods that read those maps then throw.
	 */
	public static class Matches
	{
		/**
		 * A two-way map, so getIndex can find the idx for a column. As a bidi map, it keeps each
		 * column value for only one idx.
		 */
		TreeBidiMap columnIndexMap;
		Map dataTypeMap;
		Map columnNameMap;

		public Matches(Map indexMap)
		{
			columnIndexMap = new TreeBidiMap(indexMap);
		}

		public Matches(Map indexMap, Map dataTypeMap)
		{
			columnIndexMap = new TreeBidiMap(indexMap);
			this.dataTypeMap = dataTypeMap;
		}

		public Matches(Map indexMap, Map dataTypeMap, Map columnNameMap)
		{
			columnIndexMap = new TreeBidiMap(indexMap);
			this.dataTypeMap = dataTypeMap;
			this.columnNameMap = columnNameMap;
		}
		
		public boolean hasIndex(Object key)
		{
			return columnIndexMap.containsKey(key);
		}

		/**
		 * Gives the column configured for the idx, or -1 when it is missing or is not plain
		 * digits. For example, idx 2 with col 4 gives 4.
		 */
		public int getColumnIndex(Object key)
		{
			int index = -1;
			Object value = columnIndexMap.get(key);
			
			if(value != null && StringUtils.isNumeric(value.toString()))
				index =Integer.parseInt(value.toString());

			return index;
		}

		public boolean hasColumnIndex(Object value)
		{
			return columnIndexMap.containsValue(value);
		}

		/**
		 * Reverse of getColumnIndex: col 4 mapped from idx 2 gives 2, and an unmapped column gives
		 * -1.
		 */
		public int getIndex(Object columnIndex)
		{
			int index = -1;
			Object key = columnIndexMap.getKey(columnIndex);
			
			if(key != null && StringUtils.isNumeric(key.toString()))
				index =Integer.parseInt(key.toString());

			return index;
		}

		public Object getColumnName(Object key)
		{
			return columnNameMap.get(key);
		}

		/**
		 * A column counts as text unless its type value is all digits. Type 1 makes a number
		 * column; a missing type makes a text column.
		 */
		public boolean isAlphaColumn(Object key)
		{
			boolean alpha = true;
			Object value = dataTypeMap.get(key);
			
			if(value != null && StringUtils.isNumeric(value.toString()))
				alpha = false;

			return alpha;
		}

		/**
		 * Shows only the column and type maps; the captions are left out.
		 */
		public String toString()
		{
			return new StringBuffer().append(columnIndexMap).append(" : ").append(dataTypeMap).toString();
		}

		public boolean isEmpty()
		{
			return columnIndexMap.isEmpty();
		}
	}
}
