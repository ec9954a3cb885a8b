package com.telnorio.t3sinc.util.db;

import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.db.dbaccess.DatabaseSetterImpl;
import com.telnorio.t3sinc.tsc.db.query.QueryInformation;
import com.telnorio.t3sinc.tsc.db.query.QueryInterface;
import com.telnorio.t3sinc.tsc.db.query.organizer.QueryOrganizerImplSelect;
import com.telnorio.t3sinc.tsc.db.query.organizer.QueryOrganizerImplUpdate;
import com.telnorio.t3sinc.tsc.db.query.organizer.QueryOrganizerInterface;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.dbutils.DbUtils;

/**
 *
 * This class is designed to ensure successful implementation of the Sinc technology, 
 * providing database utility functionality accessing to a database using SQL query executable at all times.
 * 
 * <ul>	
 * <li>Deployment server : dbcp (Apache Tomcat DBCP Connection Pool)
 * <pre>
 * e.g)
 * {@code
 *    <Context>
 *    ...
 *    <Resource name="dbcp/oracle"  
 *              auth="Container"
 *              type="javax.sql.DataSource"
 *              factory="org.apache.commons.dbcp.BasicDataSourceFactory"
 *              driverClassName="oracle.jdbc.OracleDriver"
 *              url="jdbc:oracle:thin:@db.example:1521:orcl"
 *              username="<username>" 
 *              password="<password>" 
 *              maxActive="100" 
 *              minIdle="10"
 *              maxIdle="30"
 *              maxWait="10000"
 *              initialSize="10"
 *              removeAbandoned="true"
 *              removeAbandonedTimeout="60"              
 *              logAbandoned="false"/>
 *    ...  
 *    </Context>
 * }
 * </pre>              
 * </li>
 * <li>About Transaction Synchronization (Resource Sensitive)
 * <ul>
 * <li>Get resource data source for each connection (Do not get the resource in a multithreaded execution state)</li>
 * <li>need to consider the use of synchronized blocks as necessary</li>
 * </ul>
 * </li>
 *
 * </ul>
 * 
 */
public class SincDatabaseUtility implements SincDatabaseInterface {

	/**
	 * @see com.telnorio.t3sinc.util.db.SincDatabaseInterface#getConnection(java.lang.String)
	 */
	public Connection getConnection(String datasource) throws SQLException {
 
		Connection conn = null;
	 	
		DataSource ds = new DatabaseSetterImpl().setupDataSource(datasource).getDatasource(); 	 
 
		if(ds != null) conn = ds.getConnection();
		// the pool hands out connections without auto-commit and rolls them back on return
		if(conn != null) conn.setAutoCommit(true);
		
		return conn;
	}
	
	/**
	 * @see com.telnorio.t3sinc.util.db.SincDatabaseInterface#getQueryString(java.lang.String, java.util.Map)
	 */
	public String getQueryString(String sql, Map params) throws SQLException {
		String query = "";
		
		List querylist = getOrganizedQueryList( new QueryOrganizerImplUpdate(), sql, params);
		
		if(querylist != null && querylist.size() > 0)
			query = ((QueryInterface)querylist.get(0)).getQuery();
		
		return query;
	}

	/**
	 * @see com.telnorio.t3sinc.util.db.SincDatabaseInterface#executeQuery(java.sql.Statement, java.lang.String)
	 */
	public ResultSet executeQuery(Statement stmt, String sql) throws SQLException {
		return stmt.executeQuery(sql);
	}
	
    /**
     * @see com.telnorio.t3sinc.util.db.SincDatabaseInterface#executeQuery(java.sql.Statement, java.lang.String, java.util.Map)
     */
    public ResultSet executeQuery(Statement stmt, String sql, Map params) throws SQLException { 
    	ResultSet ret = null;
    	 
    	List querylist = getOrganizedQueryList( new QueryOrganizerImplSelect(), sql, params);

		if(querylist != null && querylist.size() > 0){		 
			ret = stmt.executeQuery(((QueryInterface)querylist.get(0)).getQuery());
		} 

		return ret;
    }

	/**
	 * @see com.telnorio.t3sinc.util.db.SincDatabaseInterface#executeUpdate(java.sql.Statement, java.lang.String)
	 */
	public int executeUpdate(Statement stmt, String sql) throws SQLException {
		return stmt.executeUpdate(sql);
	}
	
	/**
	 * @see com.telnorio.t3sinc.util.db.SincDatabaseInterface#executeUpdate(java.sql.Statement, java.lang.String, java.util.Map)
	 */
	public int executeUpdate(Statement stmt, String sql, Map params) throws SQLException {
		
		int result = 0;
		List querylist = getOrganizedQueryList( new QueryOrganizerImplUpdate(), sql, params);
		
		if(querylist != null && querylist.size() > 0){		
			
			if(querylist.size() == 1){	
				result = stmt.executeUpdate(((QueryInterface)querylist.get(0)).getQuery());
			} else {
				List sqllist = new ArrayList();
				
				int len = querylist.size();
				
				for(int i = 0; i < len; i++)
					sqllist.add(((QueryInterface)querylist.get(i)).getQuery());
				
				int[] rets = executeBatch(stmt, sqllist);
				
				result = rets[0];
			} 
		} 
		return result;		
	}
	
	/**
	 * @see com.telnorio.t3sinc.util.db.SincDatabaseInterface#executeBatch(java.sql.Statement, java.util.List)
	 */
	public int[] executeBatch(Statement stmt, List sqllist) throws SQLException { 
		
		for (Object obj : sqllist) {
			stmt.addBatch(obj.toString());
		}
		
		return stmt.executeBatch();
	}

	/**
	 * @see com.telnorio.t3sinc.util.db.SincDatabaseInterface#executeBatch(java.sql.Statement, java.util.List, java.util.Map)
	 */
	public int[] executeBatch(Statement stmt, List sqllist, Map params) throws SQLException { 
 
		List<QueryInterface> querylist = getOrganizedQueryList( new QueryOrganizerImplUpdate(), sqllist, params);

		for (QueryInterface query : querylist) {
			stmt.addBatch(query.getQuery());
		}  
		
		return stmt.executeBatch();
	}

	
	
	
	/**
	 * Get the processed(organized) querylist.
	 * 
	 * @param organizer
	 * @param sqllist List of SQL queries
	 * @param params
	 * @return List Container of SQL querie with value is described depending on the type of operator.
	 */
	private List getOrganizedQueryList(QueryOrganizerInterface organizer, List sqllist, Map params) throws SQLException {
		List result = new ArrayList();
		
		for (Object obj : sqllist)
			result.addAll(getOrganizedQueryList(organizer, obj.toString(), params));
		
		return result;
	}

	/**
	 * Get the processed(organized) querylist.
	 * 
	 * @param organizer
	 * @param qryString SQL query
	 * @param params
	 * @return List Container of SQL querie with value is described depending on the type of operator.
	 */
	private List getOrganizedQueryList(QueryOrganizerInterface organizer, String qryString, Map params) throws SQLException {
		List result = new ArrayList();
		
		QueryInformation qryInfo = new QueryInformation(qryString, "");
		try {

			result.addAll(organizer.getQuery(qryInfo, params));
			
		} catch (SincComponentExecutionException e) {
			 
			throw new SQLException(e.getMessage(), e);
		} 
		return result;
	}
	
	
	
	
	
	/**
	 * @see com.telnorio.t3sinc.util.db.SincDatabaseInterface#close(java.sql.Statement)
	 */
	public void close(Statement stmt){
		DbUtils.closeQuietly(stmt);
	}
	
	/**
	 * @see com.telnorio.t3sinc.util.db.SincDatabaseInterface#close(java.sql.Connection)
	 */
	public void close(Connection conn){
		DbUtils.closeQuietly(conn);
	}
	
	/**
	 * @see com.telnorio.t3sinc.util.db.SincDatabaseInterface#close(java.sql.ResultSet)
	 */
	public void close(ResultSet rs){
		DbUtils.closeQuietly(rs);
	}
	
    /**
     * @see com.telnorio.t3sinc.util.db.SincDatabaseInterface#close(java.sql.Connection, java.sql.Statement)
     */
    public void close(Connection conn, Statement stmt){
    	close(stmt);
    	close(conn);
    }
	
    /**
     * @see com.telnorio.t3sinc.util.db.SincDatabaseInterface#close(java.sql.Connection, java.sql.Statement, java.sql.ResultSet)
     */
    public void close(Connection conn, Statement stmt, ResultSet rs){
    	DbUtils.closeQuietly(conn, stmt, rs);
    }
}
