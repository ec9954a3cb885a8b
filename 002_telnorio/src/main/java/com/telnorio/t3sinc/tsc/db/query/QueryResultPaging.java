package com.telnorio.t3sinc.tsc.db.query;

import com.telnorio.t3sinc.common.util.StringUtils;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class QueryResultPaging implements QueryResultInterface {

	List columnNameList;
	List queryResult;
	String queryResultCount = "0";
	private ResultSet resultSet;

	public QueryResultPaging() {

	}

	public QueryResultPaging(List queryResult, String queryResultCount) {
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
		queryResult = this.getSelectResultDataList(perPage, pageNumber);
	}

	/**
	 * The page starts at row perPage * (pageNumber - 1) + 1: 10 per page on page 3 starts at row
	 * 21. If there are fewer rows than that, or the page number is below 1, reading starts at row 1.
	 * last() and absolute() need a scrollable result set.
	 */
	private List getSelectResultDataList(int par_perPage, int par_pageNumber) throws SQLException {
		List array = new ArrayList();

		// 구문 시작 인덱스 설정
		int start = par_perPage * (par_pageNumber - 1) + 1;
		try {
			ResultSetMetaData metadata = resultSet.getMetaData();
			int columnCount = metadata.getColumnCount();
			// 전체 데이터의 Row 수를 구한다.
			resultSet.last();
			int countTemp = resultSet.getRow();

			// An empty result returns an empty list and leaves the count and column names as they
			// were.
			if (countTemp == 0) {
				return new ArrayList();
			} else {
				queryResultCount = Integer.toString(countTemp);
			}
			if (countTemp < start || start < 1)
				start = 1;
			resultSet.absolute(start);
			// Reads at most perPage rows from the start row, and none when perPage is 0 or less.
			// Unlike the no-paging version, MOON_ROWNUM and MOON_COUNT are kept as ordinary data.
			for (int j = 0; j < par_perPage; j++) {
				List arrayData = new ArrayList();
				columnNameList = new ArrayList();
				for (int i = 1; i <= columnCount; i++) {
					String columnname = metadata.getColumnName(i);
					columnNameList.add(columnname);
					if (metadata.getColumnTypeName(i).equals("CLOB")) {
						arrayData.add(StringUtils.getRemovingQuoteString(StringUtils.getClobToString(resultSet.getClob(i))));
					} else {
						arrayData.add(StringUtils.getRemovingQuoteString(resultSet.getString(i)));
					}
				}
				array.add(arrayData);
				if (resultSet.next() == false) {
					break;
				}
			}
		} catch (SQLException e) {
			throw e;
		}
		return array;
	}

}
