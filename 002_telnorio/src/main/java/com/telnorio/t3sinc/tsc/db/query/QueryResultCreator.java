/*
 * Chooses how a select result set is turned into rows: paged reading when paging is requested and
 * the product name lacks "oracle", otherwise reading every row. The reader is built once and
 * refilled by each getQueryResultInterface call, so every call returns the same instance.
 */
package com.telnorio.t3sinc.tsc.db.query;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

public class QueryResultCreator {

	private static final Logger logger = Logger.getLogger(QueryResultCreator.class.getName());
	QueryResultInterface queryResultInterface;

	public QueryResultCreator(String productName, boolean isPagingJoin) {
		// The name is lower-cased first, and it is only read when isPagingJoin is true. Example:
		// ("MySQL", true) pages, while ("Oracle", true) does not.
		if(isPagingJoin && productName.toLowerCase().indexOf("oracle") == -1){ // Oracle을 제외한 DB확인 
			queryResultInterface = new QueryResultPaging();
		}else{
			queryResultInterface = new QueryResultNoPaging();
		}
	}
	public QueryResultInterface getQueryResultInterface(ResultSet resultSet, int perPage, int pageNumber) throws SQLException {
		queryResultInterface.setResultInformation(resultSet, perPage, pageNumber);
		return queryResultInterface;
	}
}
