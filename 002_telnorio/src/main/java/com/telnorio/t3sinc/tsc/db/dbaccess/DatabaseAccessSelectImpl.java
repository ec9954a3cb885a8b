/*
 * Runs a select query against the data source the query names and turns the result set into a
 * QueryResultInterface page; the key and change operations return null or do nothing.
 */
package com.telnorio.t3sinc.tsc.db.dbaccess;

import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.db.query.QueryInterface;
import com.telnorio.t3sinc.tsc.db.query.QueryResultCreator;
import com.telnorio.t3sinc.tsc.db.query.QueryResultInterface;
import com.telnorio.t3sinc.tsc.db.query.QueryStrategyContext;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.DbUtils;

public class DatabaseAccessSelectImpl implements
		DatabaseAccessInterface {

	private DataSourceInterface dataSource;
	
	String databaseConnectionURL;
	
	private DatabaseSetterInterface databaseSetter = new DatabaseSetterImpl();
	
	/**
	 * The result is built inside the try block because the finally clause closes the result set,
	 * statement and connection, so the result set cannot be read after this method returns.
	 */
	public QueryResultInterface getSelectOperationResult(QueryInterface query) throws SincComponentExecutionException {
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;
		QueryResultCreator queryResultCreator = null;
		QueryResultInterface queryNormalResult = null;
		boolean needsPaging = false;
		
		dataSource = databaseSetter.setupDataSource(query.getDatasource());
		String databaseType = dataSource.getDatabaseType();

		try {
			//select query operation
			connection = dataSource.getDatasource().getConnection();

			// The access type gets a default forward-only, read-only statement; every other type
			// gets a scrollable, updatable statement.
			if(databaseType.equalsIgnoreCase("access")){
				statement = connection.createStatement();
			}else{
				statement = connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);	
			}

			String queryString = query.getQuery();
			//a negative perPage means no paging
			if(query.getPerPage() < 0){
				resultSet = statement.executeQuery(queryString);
			}else{
				// With paging, QueryStrategyContext derives the SQL to run from the database type
				// and the query, and reports through isNeedingResultsetPaging whether the result
				// set itself still has to be paged.
				QueryStrategyContext queryStrategy = new QueryStrategyContext(databaseType, query);

				resultSet = statement.executeQuery(queryStrategy.getContextResult());

				needsPaging = queryStrategy.isNeedingResultsetPaging();
			}
			
			//make new query result structure. It is containing patial snapshot of query result.
			int perPage = query.getPerPage();
			int pageNumber = query.getPageNumber();

			// needsPaging stays false when perPage is negative, so the creator then receives the
			// full result without result-set paging.
			queryResultCreator = new QueryResultCreator(databaseType, needsPaging);

			queryNormalResult = queryResultCreator.getQueryResultInterface(resultSet, perPage, pageNumber);
			
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			System.err.println("SQL of this statement is : \r\n"+query.getQuery());
			
			throw new SincComponentExecutionException("select 작업중 오류가 났습니다. : " + e.getMessage(), query.getQuery(), e);
		} catch (Exception e){
			// Any other failure, such as one raised by the strategy or the result creator, is also
			// wrapped together with the query text.
			throw new SincComponentExecutionException(e.getMessage(), query.getQuery(), e);
		} finally {
			DbUtils.closeQuietly(connection, statement, resultSet);
		}
	
		return queryNormalResult;
	}
	
	public Map getSequentialKeys(QueryInterface skcdQuery){
		//Do nothing
		return null;
	}

	public void doChangeOperation(List queries,
			SincParameterInterface rawParameters) throws SincComponentExecutionException {
		
	}

	

}
