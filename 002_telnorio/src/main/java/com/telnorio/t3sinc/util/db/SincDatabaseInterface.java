package com.telnorio.t3sinc.util.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

/**
 * This is a interface of database utility that access database.
 * 
 */
public interface SincDatabaseInterface {

	/**
	 * Retrieves a connection to the data source.
	 * 
	 * @param datasource Name of data source 
	 * @return Connection to database, in auto-commit mode
	 * @throws SQLException Throw an execption when an error occurs with the Connection to the database.
	 */
	public Connection getConnection(String datasource) throws SQLException;
	
	/**
	 * Retrieves a executable query string using Sinc technology.
	 *
	 *
	 *<code>	
	 *	String sql = "update su_test set mtrl_nm = '${mtrl_nm}' where mtrl_grp = '${mtrl_grp}';";
	 *
	 *	Map<String,String> params = new HashMap<String, String>();
	 *	params.put("mtrl_nm", "mtrl_nm");
	 *	params.put("mtrl_grp", "mtrl_grp");
	 *
	 *	String query = (new SincDatabaseUtility()).getQueryString(sql, params);
	 *	
	 *	System.out.println(query);
	 *
	 *   </code> 
	 * 
	 * @param sql  Is the executable query string using Sinc technology.
	 * @param params params Container of conditional value
	 * @return Executable query string	 
	 * @throws SQLException Throw an execption when an error occurs with the executable query string.
	 */
	public String getQueryString(String sql, Map params) throws SQLException;
	
	
	/**
	 * Executes the given SQL statement, which returns a single ResultSet object.
	 * 
	 * @param stmt SQL Statement
	 * @param sql SQL query
	 * @return the ResultSet object that contains the data produced by the given query; never null 
	 * @throws SQLException Throw an execption
	 */
	public ResultSet executeQuery(Statement stmt, String sql) throws SQLException;
	
	/**
	 * Executes the given SQL statement(using organizer), which returns a single ResultSet object.
	 *
	 *
	 *<code>	
	 *	String sql = "select mtrl_grp, mtrl_nm from su_test where mtrl_grp = '${mtrl_grp}';";  //Using Select conditional clause 
	 *
	 *	Map<String,String> params = new HashMap<String, String>();
	 *	params.put("mtrl_grp", "mtrl_grp");
	 *
	 *	SincDatabaseUtility util = new SincDatabaseUtility();
	 *	Connection conn = util.getConnection("dbcp/oracle");
	 *	Statement stmt = conn.createStatement();
	 *	ResultSet rs = util.executeQuery(stmt, sql, params);
	 *
	 *   </code> 
	 * <br>Parameter settings are determined by Organizer. Queries are built according to their states using organizers.
	 * 
	 * @param stmt SQL Statement
	 * @param sql SQL query
	 * @param params params Container of conditional value
	 * @return the ResultSet object that contains the data produced by the given query; null if no query was organized
	 * @throws SQLException Throw an execption
	 */
	public ResultSet executeQuery(Statement stmt, String sql, Map params) throws SQLException;
	
	/**
	 * Executes the given SQL statement, which may be an INSERT, UPDATE, or DELETE statement.
	 * 
	 * @param stmt SQL Statement
	 * @param sql SQL query
	 * @return either (1) the row count for SQL Data Manipulation Language (DML) statements or (2) 0 for SQL statements that return nothing	 
	 * @see Connection#createStatement() 
	 * @throws SQLException Throw an execption
	 */
	public int executeUpdate(Statement stmt, String sql) throws SQLException;
	
	/**
	 * Executes the given SQL statement(using organizer), which may be an INSERT, UPDATE, or DELETE statement.
	 * This methods operates as same as the executeBatch(...) when passed a Executable organizer that has cut multiple SQL statements.
	 * 
	 * @param stmt SQL Statement
	 * @param sql SQL query
	 * @param params params Container of conditional value
	 * @return either (1) the row count for SQL Data Manipulation Language (DML) statements or (2) 0 for SQL statements that return nothing	 
	 * @see Connection#createStatement() 
	 * @throws SQLException Throw an execption
	 */
	public int executeUpdate(Statement stmt, String sql, Map params) throws SQLException;
	
	/**
	 * Submits a batch of commands to the database for execution. 
	 * <p>
	 * The commands will be executed in the order they are added to the batch.
	 * </p>
	 *
	 * <code>	
	 *      List<String> queries = new ArrayList<String>();
	 *
	 *		queries.add("update su_test set mtrl_nm = 'mtrl_nm' where mtrl_grp = 'axflow_test';");
	 *		queries.add("delete from tsc_company where company_id ='AF';");
	 *
	 *		SincDatabaseUtility util = new SincDatabaseUtility();
	 *		Connection conn = util.getConnection("dbcp/oracle");
	 *		Statement stmt = conn.createStatement();
	 *
	 *		util.executeBatch(stmt, queries);
	 *   </code> 
	 * 
	 * @param stmt SQL Statement
	 * @param sqllist List of SQL queries
	 * @return an array of update counts, one element for each command in the batch
	 * @throws SQLException Throw an execption
	 */
	public int[] executeBatch(Statement stmt, List sqllist) throws SQLException;
	
	
	/**
	 * Submits a batch of commands to the database for execution. 
	 * <p>
	 * The commands will be executed in the order they are added to the batch. 
	 * </p>
	 * 
	 * @param stmt SQL Statement
	 * @param sqllist List of SQL queries
	 * @param params params Container of conditional value
	 * @return an array of update counts, one element for each command in the batch
	 * @throws SQLException Throw an execption
	 */
	public int[] executeBatch(Statement stmt, List sqllist, Map params) throws SQLException;
	
	
	
	
	
	/**
	 * Close query Statement.
	 * 
	 * @param stmt SQL Statement
	 */
	public void close(Statement stmt);
	
	/**
	 * Close database Connection.
	 * 
	 * @param conn SQL Connection
	 */
	public void close(Connection conn);
	
	/**
	 * Close query ResultSet.
	 * 
	 * @param rs SQL ResultSet
	 */
	public void close(ResultSet rs);
	
    /**
     * Close Connection & Statement.
     *
     * @param conn SQL Connection
     * @param stmt SQL Statement
     */
    public void close(Connection conn, Statement stmt);

    /**
     * Close Connection & Statement & ResultSet.
     *
     * @param conn SQL Connection
     * @param stmt SQL Statement
     * @param rs SQL ResultSet
     */
    public void close(Connection conn, Statement stmt, ResultSet rs);
}
