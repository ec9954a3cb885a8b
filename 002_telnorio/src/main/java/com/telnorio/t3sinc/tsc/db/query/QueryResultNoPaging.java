/*
 * Reads every row of a result set into a list of string lists and ignores the paging arguments. A
 * MOON_ROWNUM column is left out of the rows. A MOON_COUNT column sets the total count instead of
 * being stored; without it, the count is the number of rows read. Values go through StringUtils
 * quote removal, and CLOB columns are converted to strings first.
 */
package com.telnorio.t3sinc.tsc.db.query;

import com.telnorio.t3sinc.common.util.StringUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class QueryResultNoPaging implements QueryResultInterface {
	
	List columnNameList;
	List queryResult;
	/**
	 * Starts as "0"; setResultInformation replaces it with the row count only while it is still
	 * "0".
	 */
	String queryResultCount ="0";
	ResultSet resultSet;
	
	public QueryResultNoPaging(){
		
	}
	
	public QueryResultNoPaging(List queryResult, String queryResultCount) {
		this.queryResult = queryResult;
		this.queryResultCount = queryResultCount;
	}
	
	public List getColumnNameList() {
		return columnNameList;
	}
	public String getQueryDataCount() {
		return String.valueOf(queryResultCount);
	}
	public List getQueryResult() {
		return queryResult;
	}
	public void setResultInformation(ResultSet resultSet, int perPage, int pageNumber) throws SQLException {
		this.resultSet = resultSet;
		queryResult = this.getSelectResultDataList();
		// Example: three rows carrying MOON_COUNT 120 give "120", and three rows without that
		// column give "3".
		if(queryResultCount.equals("0"))
			queryResultCount = Integer.toString(queryResult.size());
		
	}

	private List getSelectResultDataList() throws SQLException	{
		List array = new ArrayList();

		try {
			int columnCount = this.resultSet.getMetaData().getColumnCount();
			
			while (this.resultSet.next()) {
				List arrayData = new ArrayList();
				// Rebuilt for each row, so it ends with the last row's names, including
				// MOON_ROWNUM and MOON_COUNT; with no rows it is never assigned.
				columnNameList = new ArrayList();
				for (int i = 1; i <= columnCount; i++) {
					String columnname =this.resultSet.getMetaData().getColumnName(i);
					columnNameList.add(columnname);
					// The name checks ignore case, but the CLOB type check below is an exact
					// match.
					if (!columnname.toUpperCase().equals("MOON_ROWNUM")) {
						if (columnname.toUpperCase().equals("MOON_COUNT")) {
							this.queryResultCount = this.resultSet.getString(i);
						} else {
							if (resultSet.getMetaData().getColumnTypeName(i).equals("CLOB")) {
								arrayData.add(StringUtils.getRemovingQuoteString(StringUtils.getClobToString(resultSet.getClob(i))));
							} else {
								arrayData.add(StringUtils.getRemovingQuoteString(this.resultSet.getString(i)));
							}
						}
					}
				}
				array.add(arrayData);
			}
		} catch (SQLException e) {
			// Rethrown unchanged; the caller handles the error.
			throw e;
		}
		return array;
	}
}
