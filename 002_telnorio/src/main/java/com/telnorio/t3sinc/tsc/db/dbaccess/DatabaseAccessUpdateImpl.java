/*
 * Runs a list of insert, update and delete statements as JDBC batches, one batch for each run of
 * consecutive queries that share a data source. doChangeOperation walks the list and queues each
 * statement on the current Statement. When the data source changes, it first executes the pending
 * batch through executeUpdateBatch, closes that Statement and opens a new one. getConnection
 * supplies the connections and caches them per data source name in a Map kept in the request's
 * session under "_moon_datasource_map". It creates a connection through the pooling manager only
 * when the cached one is missing or closed.
 */
package com.telnorio.t3sinc.tsc.db.dbaccess;

import com.telnorio.t3sinc.T3SincRequest;
import com.telnorio.t3sinc.T3SincSession;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.db.query.QueryInterface;
import com.telnorio.t3sinc.tsc.db.query.QueryResultInterface;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.dbutils.DbUtils;

public class DatabaseAccessUpdateImpl implements DatabaseAccessInterface {
	
	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.db");

	/**
	 * Overwritten each time getConnection creates a connection, so it holds the last data source
	 * set up.
	 */
	private DataSourceInterface dataSource;
	String databaseConnectionURL;
	/**
	 * Resolves a data source name through DatabaseSetterImpl, which asks the shared pooling
	 * manager.
	 */
	private DatabaseSetterInterface databaseSetter = new DatabaseSetterImpl();

	/**
	 * Returns null for any query; this class only handles change statements.
	 */
	public QueryResultInterface getSelectOperationResult(QueryInterface query) {
		return null;
	}

	/**
	 * Returns null for any query.
	 */
	public Map getSequentialKeys(QueryInterface query) {
		return null;
	}

	/**
	 * Example: queries on sources A, A, B, A give three batches, [A, A], [B] and [A], and the last
	 * batch gets A's connection back from the session cache if it is still open.
	 */
	public void doChangeOperation(List queryList, SincParameterInterface parameter) throws SincComponentExecutionException {
		Statement statement = null;
		ResultSet resultSet = null;
		
		List connectionList = new ArrayList();
		QueryInterface query = null;
		// Source of the batch being built; it starts as null so the first query opens a statement.
		String before_ds = null;
		String ds = null;
		try {	
			Iterator ite = queryList.iterator();
			while (ite.hasNext()) {
				query = (QueryInterface) ite.next();
				String q = query.getQuery();

				logger.info("--------- QUERY --------");
				logger.finest(q);
				logger.info("------ QUERY ENDS-------");

				ds = query.getDatasource();

				// A null data source starts a new batch every time, because the null check wins
				// before any comparison.
				if (ds == null || !ds.equals(before_ds)) { // data source가 다르면
					// Flushes the previous group before switching; executeUpdateBatch does nothing
					// for the null statement on the first pass.
					executeUpdateBatch(statement);
					DbUtils.closeQuietly(statement);
					Connection connection = getConnection(ds, parameter);
					statement = connection.createStatement();

					before_ds = ds;
					connectionList.add(connection);
				}

				if (logger.isLoggable(Level.CONFIG)) {
					logger.logp(Level.CONFIG, "DatabaseAccessUpdateImpl", "doChangeOperation(List)", new StringBuffer().append(q).append("\r\n").toString());
				}

				// Queued only; it runs when the source changes or at the end of the list.
				statement.addBatch(q);
			}
			// Runs the last group; an empty query list leaves statement null, so nothing executes.
			executeUpdateBatch(statement);
		} 
		// executeUpdate(q)가 아닌 addBatch(q)를 호출한 경우이므로 
		// SQLException 대신 BatchUpdateException이 발생한다.
		catch (BatchUpdateException e) {
			if (logger.isLoggable(Level.WARNING)) {
				logger.logp(Level.WARNING, "DatabaseAccessUpdateImpl", "doChangeOperation(List)",e.getSQLState());
			}
			// Counts come either from the driver or from the array executeUpdateBatch puts into
			// its own exception.
			int[] updateCounts = e.getUpdateCounts();
			for (int i = 0; i < updateCounts.length; i++) {
				if (logger.isLoggable(Level.WARNING)) {
					logger.logp(Level.WARNING, "DatabaseAccessUpdateImpl", "doChangeOperation(List)",new StringBuffer().append(updateCounts[i]).append(" ").toString());
				}
			}
			// The query reported is the last one read from the list; when the flush at a source
			// switch fails, that is the first query of the next group.
			throw new SincComponentExecutionException(e.getMessage(), query.getQuery(), e);
		} 
		catch (SQLException e) {
			throw new SincComponentExecutionException("Insert/Update/Delete 작업을 수행하는 도중 오류가 있습니다."+ e.getMessage(), query.getQuery(), e);
		} finally {
			DbUtils.closeQuietly(resultSet);
			// Only the final Statement is closed here; earlier ones were closed at each source
			// switch.
			DbUtils.closeQuietly(statement);
		}
	}

	/**
	 * A driver may keep going after a failed statement and mark it EXECUTE_FAILED instead of
	 * throwing; any such entry is turned into a BatchUpdateException carrying all counts. Example:
	 * counts [1, EXECUTE_FAILED, 1] throw, while [1, 0, 2] pass.
	 */
	private void executeUpdateBatch(Statement st) throws SQLException, BatchUpdateException {
		if (st != null) {
			int[] updateCounts = st.executeBatch();
			for (int i = 0; i < updateCounts.length; i++) {
				if (updateCounts[i] == Statement.EXECUTE_FAILED) {
					if (logger.isLoggable(Level.WARNING)) {
						logger.logp(Level.WARNING, "DatabaseAccessUpdateImpl", "executeUpdateBatch()", "Insert/Update/Delete 작업을 수행하는 도중 오류가 있습니다. ");
					}
					throw new BatchUpdateException("Insert/Update/Delete 작업을 수행하는 도중 오류가 있습니다. ",updateCounts);
				}
			}
		}
	}

	private Connection getConnection(String ds, SincParameterInterface parameter) throws SQLException {
		
		
		Connection connection = null;
		// Requires the parameter to hold a T3SincRequest under "_moon_request"; if it is absent,
		// getSession fails with a NullPointerException.
		T3SincRequest request = ((T3SincRequest) parameter.getParameterValue("_moon_request"));
		T3SincSession session = request.getSession();

		
		Map connectionMap = (Map) session.getValue("_moon_datasource_map");
		
		if(connectionMap != null)
			connectionMap.get(ds);
		
		// A closed cached connection is replaced, and put overwrites its entry under the same
		// name.
		if ((connectionMap == null) || (connectionMap.get(ds) == null) || ((Connection) connectionMap.get(ds)).isClosed()) {
			
			
			if (connectionMap == null) {
				connectionMap = new HashMap();
			}
			dataSource = this.databaseSetter.setupDataSource(ds);
			
			
			connection = dataSource.getDatasource().getConnection();
			connectionMap.put(ds, connection);
			// Stored back on every creation so that a map made on the first call reaches the
			// session.
			session.set("_moon_datasource_map", connectionMap);
		} else {
			connection = (Connection) connectionMap.get(ds);
		}
		
		return connection;
	}
}
