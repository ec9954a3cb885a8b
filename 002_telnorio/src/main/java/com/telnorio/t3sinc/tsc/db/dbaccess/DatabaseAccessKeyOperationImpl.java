/*
 * Runs sequential-key select queries and maps the selected columns to key names; the other two
 * interface methods return null or do nothing.
 */
package com.telnorio.t3sinc.tsc.db.dbaccess;

import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.db.query.QueryInterface;
import com.telnorio.t3sinc.tsc.db.query.QueryResultInterface;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.DbUtils;

public class DatabaseAccessKeyOperationImpl implements
		DatabaseAccessInterface {

	private DataSourceInterface dataSource;
	
	String databaseConnectionURL;
	
	private DatabaseSetterInterface databaseSetter = new DatabaseSetterImpl();
	
	public QueryResultInterface getSelectOperationResult(QueryInterface query) {
		//Do nothing
		return null;
	}

	/**
	 * Each column name of the result is lowercased and looked up in the query's sequential-key
	 * column map, and a match stores that column's string value under the mapped key name. For
	 * example, with the map {seq_no=orderKey} and a row whose SEQ_NO column is 17, the result is
	 * {orderKey=17}. With several rows, later rows overwrite earlier values; with no rows, the
	 * result is an empty map.
	 */
	public Map getSequentialKeys(QueryInterface skcdQuery) throws SincComponentExecutionException{
		Map skcd = skcdQuery.getSequentialKeyColumn();
		Map keyMap = new HashMap();
			
		//select 작업 도중 error가 발생하면 새로 접속을 하기 위해 close 해야함
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;

		// The data source is resolved again on each call from the data source name the query
		// carries.
		this.dataSource = databaseSetter.setupDataSource(skcdQuery.getDatasource());
		
		try {
			//select query operation
			connection = dataSource.getDatasource().getConnection();
			statement = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			resultSet = statement.executeQuery(skcdQuery.getQuery());

			int columnNumber = resultSet.getMetaData().getColumnCount();

			while(resultSet.next()){
				for(int i = 1; i <= columnNumber; i++) {
					String columnLabel = resultSet.getMetaData().getColumnName(i).toLowerCase();
					if(skcd.containsKey(columnLabel)){
						keyMap.put(skcd.get(columnLabel), resultSet.getString(i));
					}
				}
			}
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			System.err.println("SQL of this statement is : \r\n"+skcdQuery.getQuery());
			
			throw new SincComponentExecutionException("select 작업중 오류가 났습니다. : " + e.getMessage(), skcdQuery.getQuery(), e);
		} finally {
			// Runs on success and on failure alike, so the connection goes back to the pool even
			// when the select throws.
			DbUtils.closeQuietly(connection, statement, resultSet);
		}

		return keyMap;		
	}
	
	public void doChangeOperation(List queries,
			SincParameterInterface rawParameters) throws SincComponentExecutionException {
	}

}
