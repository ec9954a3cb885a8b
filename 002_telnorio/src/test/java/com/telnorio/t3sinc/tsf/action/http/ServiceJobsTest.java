/*
 * Checks the service jobs end to end through ServiceHarness on the t3sinc database, and the parts
 * under them. These include the paging strategies, the result readers, the data source pool,
 * commit and rollback, conditional and composite jobs, permission checks and the return of pooled
 * components. Rows a test adds have a note_id above 5 or writer test and are deleted after each
 * test. The static helpers column, sql and connection work on the t3sinc data source of
 * DataSourcePoolingManager, and FileJobsTest and ReportActionsTest use them too.
 */
package com.telnorio.t3sinc.tsf.action.http;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telnorio.t3sinc.T3SincException;
import com.telnorio.t3sinc.common.util.Configuration;
import com.telnorio.t3sinc.common.util.SincInformationQue;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.SincComponentPoolingManager;
import com.telnorio.t3sinc.tsc.common.SincInformationSwitchingComponent;
import com.telnorio.t3sinc.tsc.db.dbaccess.DataSourceImpl;
import com.telnorio.t3sinc.tsc.db.dbaccess.DataSourcePoolingManager;
import com.telnorio.t3sinc.tsc.db.dbaccess.DatabaseAccessSelectImpl;
import com.telnorio.t3sinc.tsc.db.dbaccess.DatabaseSetterInterface;
import com.telnorio.t3sinc.tsc.db.query.QueryImplSelect;
import com.telnorio.t3sinc.tsc.db.query.QueryResultInterface;
import com.telnorio.t3sinc.tsc.db.query.QueryResultNoPaging;
import com.telnorio.t3sinc.tsc.db.query.QueryResultPaging;
import com.telnorio.t3sinc.tsf.param.SincParameterImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CyclicBarrier;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.After;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;

/** The service jobs of conf/jobs/service.xml, each run as MainAction runs it, on the t3sinc database. */
public class ServiceJobsTest {
	/**
	 * Each test gets a new instance and so its own mock session;
	 * permissionCheckedJobRunsOnlyForAllowedUsers builds a second harness for a second session.
	 */
	private final ServiceHarness harness = new ServiceHarness();

	@After
	public void removeOwnRows() throws Exception {
		// Notes 1 to 5 are the base rows the list tests count on; anything above them, or written
		// by test, comes from these tests.
		sql("delete from service_note where note_id > 5 or writer = 'test'");
	}

	@Test
	public void listPicksThePageCountsAndSkipsExcludedQueries() throws Exception {
		// At two per page, page 2 holds notes 3 and 4 of five. Because service_writers is
		// excluded, its writers list comes back empty.
		Map<String, Object> page = harness.run("service_note_list", "_moon_perpage", "2", "_moon_pagenumber", "2",
				"_moon_exclude", "service_writers");
		assertEquals(asList(asList("3", "gamma", "kim"), asList("4", "delta", "park")), page.get("notes"));
		// The count covers all matching rows, not just the page shown.
		assertEquals("5", page.get("_moon_service_count"));
		assertEquals(asList(), page.get("writers"));

		// A per-page value of -1 returns every row. The title gam matches only gamma, and the
		// writers query, no longer excluded, returns its whole list.
		Map<String, Object> all = harness.run("service_note_list", "_moon_perpage", "-1", "_moon_pagenumber", "1", "title", "gam");
		assertEquals(asList(asList("3", "gamma", "kim")), all.get("notes"));
		assertEquals("1", all.get("_moon_service_count"));
		assertEquals(asList(asList("kim"), asList("lee"), asList("park")), all.get("writers"));

		// an empty page number is page -1, read as the first page
		Map<String, Object> empty = harness.run("service_note_list", "_moon_perpage", "2", "_moon_pagenumber", "");
		// At two per page, this is the first page, notes 1 and 2.
		assertEquals(asList(asList("1", "alpha", "kim"), asList("2", "beta", "lee")), empty.get("notes"));
	}

	@Test
	public void oracleStrategyPagesWithRownum() throws Exception {
		JdbcDataSource h2 = new JdbcDataSource();
		// MODE=Oracle gives Oracle syntax, and DB_CLOSE_DELAY=-1 keeps the in-memory database
		// alive after this connection closes, so the access object's later connections still see
		// the table.
		h2.setURL("jdbc:h2:mem:oracle;MODE=Oracle;DB_CLOSE_DELAY=-1");
		try (Connection c = h2.getConnection()) {
			c.createStatement().execute("create table note (id int, title varchar(10))");
			c.createStatement().execute("insert into note values (1,'a'),(2,'b'),(3,'c'),(4,'d'),(5,'e')");
		}
		DatabaseAccessSelectImpl access = new DatabaseAccessSelectImpl();
		Field setter = DatabaseAccessSelectImpl.class.getDeclaredField("databaseSetter");
		setter.setAccessible(true);
		// Replaces the private setter so that every data source name resolves to the H2 source
		// tagged oracle.
		setter.set(access, (DatabaseSetterInterface) name -> new DataSourceImpl(h2, "oracle"));
		// one row a page: H2 divides integers as integers (CEIL(MOON_ROWNUM/n)), Oracle does not
		QueryResultInterface result = access.getSelectOperationResult(new QueryImplSelect("select id, title from note order by id", "ora", 1, 3));
		// At one row a page, page 3 is the third row, (3, c), and the count still covers all five
		// rows.
		assertEquals(asList(asList("3", "c")), result.getQueryResult());
		assertEquals("5", result.getQueryDataCount());
	}

	@Test
	public void rowReadFailureReachesTheCaller() throws Exception {
		JdbcDataSource h2 = new JdbcDataSource();
		h2.setURL("jdbc:h2:mem:rows");
		try (Connection c = h2.getConnection()) {
			for (QueryResultInterface result : new QueryResultInterface[] { new QueryResultPaging(), new QueryResultNoPaging() }) {
				ResultSet rs = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
						.executeQuery("select x from system_range(1, 5)");
				// the third row fails to read
				ResultSet failing = (ResultSet) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ResultSet.class },
						(proxy, method, args) -> {
							// getRow counts from 1, so getString fails only on the third row;
							// every other call goes through to the real result set.
							if (method.getName().equals("getString") && rs.getRow() == 3) throw new SQLException("read failed");
							return method.invoke(rs, args);
						});
				try {
					// At 10 rows a page, page 1 takes in all five rows, so both readers reach the
					// failing third row.
					result.setResultInformation(failing, 10, 1);
					fail(result.getQueryResult() + " of " + result.getQueryDataCount());
				} catch (Exception expected) {
					// Both the paging and the non-paging reader must pass on the original message.
					assertEquals("read failed", expected.getMessage());
				}
			}
		}
	}

	@Test
	public void firstUseFromManyThreadsMakesOneConnectionPool() throws Exception {
		Configuration.setServletContext(new MockServletContext("src/main/webapp", new FileSystemResourceLoader()));
		// The private constructor gives a manager with no pools, so each round starts from a first
		// use.
		Constructor<DataSourcePoolingManager> fresh = DataSourcePoolingManager.class.getDeclaredConstructor();
		fresh.setAccessible(true);
		Method pool = DataSourcePoolingManager.class.getDeclaredMethod("getConnectionPoolwithDatasourceName", String.class);
		pool.setAccessible(true);
		for (int round = 0; round < 100; round++) {
			DataSourcePoolingManager manager = fresh.newInstance();
			// The barrier releases all eight threads together, so they race on creating the first
			// pool.
			CyclicBarrier start = new CyclicBarrier(8);
			Set<Object> pools = ConcurrentHashMap.newKeySet();
			List<Thread> threads = new ArrayList<>();
			for (int i = 0; i < 8; i++) {
				Thread thread = new Thread(() -> {
					try {
						start.await();
						pools.add(pool.invoke(manager, "t3sinc"));
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				});
				thread.start();
				threads.add(thread);
			}
			for (Thread thread : threads) thread.join();
			// All eight callers must get the same pool, checked over 100 rounds so that a race has
			// many chances to show.
			assertEquals(1, pools.size());
		}
	}

	@Test
	public void jobInformationIsSetForTheView() throws Exception {
		Map<String, Object> view = harness.run("service_note_list");
		assertEquals("Notes", view.get("_moon_title"));
		assertEquals("Service > Notes", view.get("_moon_navigation"));
		assertEquals("search", view.get("_moon_toolbar"));
		assertEquals("note_list", view.get("_moon_target"));
		assertEquals("/service", view.get("_moon_path"));
		// No paging parameter was sent, yet _moon_perpage is 20, so the job information supplies
		// it.
		assertEquals("20", view.get("_moon_perpage"));
	}

	@Test
	public void insertUpdateDeleteAreCommitted() throws Exception {
		// A typed value with backslashes and a closing quote must be stored unchanged, as must the
		// apostrophe in one's.
		String typed = "C:\\temp\\new\\'";
		// The arrays give two inserts, notes 101 and 102, both with the single writer value.
		harness.run("service_note_insert", "note_id", new String[] { "101", "102" }, "title", new String[] { "one's", typed }, "writer", "test");
		assertEquals(asList("one's", typed), column("select title from service_note where note_id > 100 order by note_id"));
		harness.run("service_note_update", "note_id", "102", "title", "changed");
		assertEquals(asList("one's", "changed"), column("select title from service_note where note_id > 100 order by note_id"));
		// the value stays one value: only note 101 goes
		harness.run("service_note_delete", "note_id", "101 or note_id > 100");
		// Only note 102, now changed, is left.
		assertEquals(asList("changed"), column("select title from service_note where note_id > 100"));
	}

	@Test
	public void failedStatementRollsBackTheRequest() throws Exception {
		try {
			// Note 1 already exists, so the second insert fails, and note 103 from the first
			// insert must not be kept.
			harness.run("service_note_insert", "note_id", new String[] { "103", "1" }, "title", new String[] { "new", "dup" }, "writer", "test");
			fail("duplicate key");
		} catch (SincComponentExecutionException expected) {
		}
		assertEquals(asList(), column("select title from service_note where note_id = 103"));
	}

	@Test
	public void failedCommitFailsTheRequest() throws Exception {
		Connection pooled = connection();
		// A connection proxy whose commit throws; every other call goes to the pooled connection.
		Connection refusing = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, method, args) -> {
					if (method.getName().equals("commit")) throw new SQLException("commit refused");
					return method.invoke(pooled, args);
				});
		// the session's connection for t3sinc, which the insert takes up
		harness.session.setAttribute("_moon_datasource_map", new HashMap<>(Map.of("t3sinc", refusing)));
		try {
			harness.run("service_note_insert", "note_id", "104", "title", "kept?", "writer", "test");
			fail("commit failed");
		} catch (SincComponentExecutionException expected) {
			// The pooled connection behind the proxy is closed after the failed commit.
			assertTrue(pooled.isClosed());
		} finally {
			pooled.close();
		}
		// Nothing of note 104 was kept.
		assertEquals(asList(), column("select title from service_note where note_id = 104"));
	}

	@Test
	public void sequentialKeyFeedsTheInsert() throws Exception {
		// No note_id is given; the sequence yields 6, the next key after notes 1 to 5.
		harness.run("service_note_add", "title", "added", "writer", "test");
		assertEquals(asList("6"), column("select note_id from service_note where title = 'added'"));
	}

	@Test
	public void queryAsTextDropsEmptyConditions() throws Exception {
		// The title al adds the like condition; with no title the whole where clause goes.
		String filtered = (String) harness.run("service_note_query_text", "title", "al").get("notes_query");
		assertTrue(filtered, filtered.contains("from service_note where title like 'al%' order by note_id"));
		String plain = (String) harness.run("service_note_query_text").get("notes_query");
		assertFalse(plain, plain.contains("where"));
	}

	@Test
	public void conditionPicksTheTrueOrFalseJobsAndKeepsThePaging() throws Exception {
		// Note 1 exists, so the true jobs run and list page 3 at two a page, which holds only the
		// fifth note.
		Map<String, Object> found = harness.run("service_note_check", "note_id", "1", "_moon_perpage", "2", "_moon_pagenumber", "3");
		assertEquals("Notes", found.get("_moon_title"));
		assertEquals(asList(asList("5", "epsilon", "lee")), found.get("notes"));
		// Note 99 does not exist, so the false jobs run and set their own title.
		assertEquals("No such note", harness.run("service_note_check", "note_id", "99").get("_moon_title"));
	}

	@Test
	public void conditionWithoutFalseJobsEndsTheRequest() throws Exception {
		assertEquals(asList(asList("1", "alpha", "kim")), harness.run("service_note_if_found", "note_id", "1", "title", "alp").get("notes"));
		Map<String, Object> none = harness.run("service_note_if_found", "note_id", "99");
		// The request ends with the conditional job itself as _moon_service and with no notes
		// attribute.
		assertEquals("service_note_if_found", none.get("_moon_service"));
		assertFalse(none.containsKey("notes"));
		SincComponentPoolingManager pools = SincComponentPoolingManager.getInstance();
		for (String name : new String[] { "validation.SincSessionValidationComponent", "common.SincResponseSetComponent",
				"common.SincConditionCheckComponent" }) {
			// Each component the job used is back in its pool, with no active instances left.
			assertEquals(name, 0, pools.getActive("com.telnorio.t3sinc.tsc." + name));
		}
	}

	@Test
	public void conditionalJobReturnsEachComponentOnce() throws Exception {
		harness.run("service_note_check", "note_id", "1");
		SincComponentPoolingManager pools = SincComponentPoolingManager.getInstance();
		for (String name : new String[] { "validation.SincSessionValidationComponent", "common.SincResponseSetComponent",
				"common.SincInformationSwitchingComponent", "db.SincDataFetchComponent", "common.SincConditionCheckComponent" }) {
			// On the true branch too, all five components used must be returned exactly once,
			// leaving none active.
			assertEquals(name, 0, pools.getActive("com.telnorio.t3sinc.tsc." + name));
		}
	}

	@Test
	public void compositeRunsItsSubJobsInOrder() throws Exception {
		// The add sub-job inserts note 6, and the last sub-job, service_note_query_text, sets
		// _moon_service and the query text.
		Map<String, Object> view = harness.run("service_note_add_and_show", "title", "composed", "writer", "test");
		assertEquals(asList("composed"), column("select title from service_note where note_id = 6"));
		assertEquals("service_note_query_text", view.get("_moon_service"));
		assertTrue(view.get("notes_query") instanceof String);
	}

	@Test
	public void permissionCheckedJobRunsOnlyForAllowedUsers() throws Exception {
		harness.session.setAttribute("_user_id", "admin");
		// admin passes the permission check and sees all five notes.
		assertEquals(5, ((List<?>) harness.run("service_note_secret").get("notes")).size());
		// A separate harness gives guest its own session, so admin's user id is not shared.
		ServiceHarness guest = new ServiceHarness();
		guest.session.setAttribute("_user_id", "guest");
		try {
			guest.run("service_note_secret");
			fail("guest passed");
		} catch (T3SincException expected) {
			assertEquals("FAIL to pass a PERMISSION CHECK", expected.getMessage());
		}
	}

	@Test
	public void switchRecordsItsSuccess() throws Exception {
		SincInformationQue que = new SincInformationQue();
		// One job name is queued, and the switch must move it into _moon_service.
		que.push("service_note_list");
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("_moon_serviceque", que);
		SincInformationSwitchingComponent component = new SincInformationSwitchingComponent();
		component.setParameterInterface(new SincParameterImpl(parameters));
		component.execute();
		// The trace list records the switch's success message.
		assertEquals(asList("Switching Success"), parameters.get("_moon_componenttrace"));
		assertEquals("service_note_list", parameters.get("_moon_service"));
	}

	/**
	 * Reads the first column of every row as a string; the list is empty when no row matches.
	 */
	static List<String> column(String select) throws Exception {
		List<String> values = new ArrayList<>();
		try (Connection c = connection(); ResultSet rs = c.createStatement().executeQuery(select)) {
			while (rs.next()) values.add(rs.getString(1));
		}
		return values;
	}

	static void sql(String statement) throws Exception {
		try (Connection c = connection()) {
			c.createStatement().executeUpdate(statement);
			c.commit();
		}
	}

	static Connection connection() throws Exception {
		// A new connection from the shared t3sinc data source, apart from any session's
		// connection; callers close it.
		return DataSourcePoolingManager.getInstance().getDataSource("t3sinc").getDatasource().getConnection();
	}
}
