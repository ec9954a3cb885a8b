package com.telnorio.t3sinc.tsf.action.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.telnorio.t3sinc.common.util.Configuration;
import com.telnorio.t3sinc.util.db.SincDatabaseUtility;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.InflaterInputStream;

import org.apache.struts.action.Action;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class ReportActionsTest {

	@Before
	public void context() {
		Configuration.setServletContext(new MockServletContext("src/main/webapp", new FileSystemResourceLoader()));
	}

	@After
	public void noOwnRowsNoContext() throws Exception {
		ServiceJobsTest.sql("delete from report_sale where sale_id = 9");
		Configuration.setServletContext(null);
	}

	/** Runs the action and inflates what it wrote ("" for an empty response). */
	private static String inflated(Action action, MockHttpServletRequest request) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		action.execute(null, null, request, response);
		byte[] body = response.getContentAsByteArray();
		return body.length == 0 ? "" : new String(new InflaterInputStream(new ByteArrayInputStream(body)).readAllBytes(), UTF_8);
	}

	/** A form arrives deflated as its file (report_location "report") holds it; an unknown one gives an empty response. */
	@Test
	public void reportFormArrivesDeflated() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("jrfFileName", "sample.jrf");
		assertEquals(new String(Files.readAllBytes(Paths.get("report/sample.jrf")), UTF_8), inflated(new ReportFormAction(), request));
		request.setParameter("jrfFileName", "missing.jrf");
		assertEquals("", inflated(new ReportFormAction(), request));
	}

	/** Two data sets on the t3sinc data source, each by its sqlid: one with the values of paramsInfo. */
	@Test
	public void reportDataArrivesDeflated() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("dbid", "t3sinc", "t3sinc");
		request.addParameter("dbtype", "mariadb", "mariadb");
		request.addParameter("dburl", "", "");
		request.addParameter("dbCharset", "UTF-8", "UTF-8");
		request.addParameter("sqlid", "report_sales", "items");
		request.addParameter("qry", "", "select item_id, item_name from sample_item order by item_id");
		request.addParameter("type", "0", "0");
		request.addParameter("paramsInfo", "min_qty#5#");
		assertEquals("[report_sales]\nsale_id\titem_name\tqty\n2\tbanana\t6\n3\tcherry\t9\n"
				+ "[items]\nitem_id\titem_name\n1\tapple\n2\tbanana\n3\tcherry\n", inflated(new ReportDataAction(), request));
	}

	/** A data set's query is the one configured under its sqlid, with or without paramsInfo: a given qry is not run. */
	@Test
	public void reportDataRunsNoGivenQuery() throws Exception {
		assertEquals("[report_sales]\nsale_id\titem_name\tqty\n1\tapple\t4\n2\tbanana\t6\n3\tcherry\t9\n",
				inflated(new ReportDataAction(), dataSetRequest("report_sales", "select user_id, job_id from sinc_permission")));
	}

	/** A data set with no configured query fails the action (its error page) rather than giving an empty response. */
	@Test
	public void reportDataFailureReachesTheCaller() throws Exception {
		try {
			inflated(new ReportDataAction(), dataSetRequest("no_such_query", ""));
			fail("empty response");
		} catch (SQLException expected) {
		}
	}

	/** One data set on the t3sinc data source. */
	private static MockHttpServletRequest dataSetRequest(String sqlid, String qry) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("dbid", "t3sinc");
		request.addParameter("dbtype", "mariadb");
		request.addParameter("dburl", "");
		request.addParameter("dbCharset", "UTF-8");
		request.addParameter("sqlid", sqlid);
		request.addParameter("qry", qry);
		request.addParameter("type", "0");
		return request;
	}

	/** SincDatabaseUtility with queries of conf/queries by id with values: a batch and an update, then a query sees them; kept after close. */
	@Test
	public void configuredQueriesRunWithValues() throws Exception {
		SincDatabaseUtility util = new SincDatabaseUtility();
		Connection conn = util.getConnection("t3sinc");
		Statement stmt = conn.createStatement();
		try {
			Map<String, String> params = new HashMap<>();
			params.put("sale_id", "9");
			params.put("item_id", "2");
			params.put("qty", "5");
			assertArrayEquals(new int[] { 1, 1 }, util.executeBatch(stmt, Arrays.asList("report_sale_add", "report_sale_qty"), params));
			params.put("qty", "8");
			assertEquals(1, util.executeUpdate(stmt, "report_sale_qty", params));
			ResultSet rs = util.executeQuery(stmt, "report_sales", Collections.singletonMap("min_qty", "8"));
			StringBuilder rows = new StringBuilder();
			while (rs.next()) {
				rows.append(rs.getString(1)).append(' ').append(rs.getString(2)).append(' ').append(rs.getString(3)).append(';');
			}
			assertEquals("3 cherry 9;9 banana 8;", rows.toString());
		} finally {
			util.close(conn, stmt);
		}
		assertEquals(Arrays.asList("8"), ServiceJobsTest.column("select qty from report_sale where sale_id = 9"));
	}

	/** A query the organizer cannot fill (the insert's fixed writer not given) fails instead of counting 0 rows. */
	@Test
	public void unfilledQueryFails() throws Exception {
		SincDatabaseUtility util = new SincDatabaseUtility();
		Connection conn = util.getConnection("t3sinc");
		Statement stmt = conn.createStatement();
		try {
			util.executeUpdate(stmt, "service_note_insert", Collections.singletonMap("note_id", "104"));
			fail("no writer");
		} catch (SQLException expected) {
		} finally {
			util.close(conn, stmt);
		}
	}
}
