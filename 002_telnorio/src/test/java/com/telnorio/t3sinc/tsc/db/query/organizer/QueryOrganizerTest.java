/*
 * Exercises the query organizers on the shipped query files and on inline templates. The select
 * organizer turns a value map and a template into SQL, and the update organizer expands array
 * values into insert statements. The private block remover is reached by reflection. A mock
 * servlet context over src/main/webapp is installed before each test and cleared after it, because
 * the shipped queries are found through Configuration.
 */
package com.telnorio.t3sinc.tsc.db.query.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.telnorio.t3sinc.common.util.Configuration;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.db.query.QueryImplSelect;
import com.telnorio.t3sinc.tsc.db.query.QueryInformation;
import com.telnorio.t3sinc.tsc.db.query.QueryInterface;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;

/** The query organizers on the shipped queries and on given templates. */
public class QueryOrganizerTest {

	@Before
	public void context() {
		// oneValueArraysIterateOnce looks up service_note_insert among the shipped queries under
		// this folder.
		Configuration.setServletContext(new MockServletContext("src/main/webapp", new FileSystemResourceLoader()));
	}

	@After
	public void noContext() {
		Configuration.setServletContext(null);
	}

	/** A template that does not parse, and one whose method call throws, give no SQL. */
	@Test
	public void templateErrorsReachTheCaller() throws Exception {
		// The value "al" has only two characters, so $title.substring(3) in the second template
		// asks for an index past its end and throws.
		Map<String, String> values = Collections.singletonMap("title", "al");
		for (String template : new String[] { "select note_id from service_note #if($title",
				"select note_id from service_note where title like '$title.substring(3)%'" }) {
			try {
				new QueryOrganizerImplSelect().getQueryInterfaceGenerated(values, new QueryImplSelect(template, "t3sinc"));
				// This is reached only if SQL came back; the failure message names the template
				// that gave it.
				fail(template);
			} catch (SincComponentExecutionException expected) {
			}
		}
	}

	/** An optional block that ends with its unsupplied item goes whole. */
	@Test
	public void blockEndingAtItsMissingItemGoes() throws Exception {
		// The bracketed block ends right at ${note_id}. With an empty value map the whole bracket
		// is dropped, and the space before it stays, as the expected string shows.
		String template = "select note_id from service_note [where note_id = ${note_id}]";
		assertEquals("select note_id from service_note ",
				new QueryOrganizerImplSelect().getQueryInterfaceGenerated(new HashMap(), new QueryImplSelect(template, "t3sinc")).getQuery());
		// Runs the same template through the private remover directly, so the removal is checked
		// on its own as well as through the organizer.
		Method remove = QueryOrganizerImpl.class.getDeclaredMethod("removeUncatchedItemCondition", String.class);
		remove.setAccessible(true);
		assertEquals("select note_id from service_note ", remove.invoke(new QueryOrganizerImpl(), template));
	}

	/** Iterated items given as arrays of one value each make one statement. */
	@Test
	public void oneValueArraysIterateOnce() throws Exception {
		Map<String, Object> values = new HashMap<>();
		// Both iterated items hold one value each, so exactly one insert is expected; writer is a
		// plain String and still lands in that one statement.
		values.put("note_id", new String[] { "104" });
		values.put("title", new String[] { "one" });
		values.put("writer", "test");
		List<?> queries = new QueryOrganizerImplUpdate().getQuery(new QueryInformation("service_note_insert", "t3sinc"), values);
		assertEquals(1, queries.size());
		assertEquals("insert into service_note (note_id, title, writer) values ('104', 'one', 'test')",
				((QueryInterface) queries.get(0)).getQuery().trim());
	}
}
