/*
 * setResultInformation reads a result set with paging values; after that, the getters return
 * column names, rows and the count as a string.
 */
package com.telnorio.t3sinc.tsc.db.query;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public interface QueryResultInterface {
	public List getColumnNameList();
	public String getQueryDataCount();
	public List getQueryResult();
	public void setResultInformation(ResultSet resultSet, int par_perPage, int par_pageNumber) throws SQLException;
}
