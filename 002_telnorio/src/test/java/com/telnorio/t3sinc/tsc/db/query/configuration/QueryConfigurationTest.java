/*
 * Checks that the query and job configuration can be read from a web root whose path holds a
 * space. The two shipped service.xml files are copied under target/web app, and a mock servlet
 * context over that folder is handed to Configuration. Fresh instances, built through their
 * private constructors, must then find the service_notes query and the service_note_list job.
 */
package com.telnorio.t3sinc.tsc.db.query.configuration;

import static org.junit.Assert.assertTrue;

import com.telnorio.t3sinc.common.util.Configuration;
import com.telnorio.t3sinc.tsc.db.query.QueryInformation;
import com.telnorio.t3sinc.tsf.configuration.JobTypeConfiguration;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;

public class QueryConfigurationTest {

	@After
	public void noContext() {
		// Clears the static servlet context so that later tests don't read through this test's
		// copied folder.
		Configuration.setServletContext(null);
	}

	/** The queries and jobs folders are listed through their URLs, which encode the space as %20. */
	@Test
	public void configurationIsReadUnderAPathWithASpace() throws Exception {
		File web = new File("target/web app");
		for (String name : new String[] { "queries/service.xml", "jobs/service.xml" }) {
			File file = new File(web, "WEB-INF/conf/" + name);
			file.getParentFile().mkdirs();
			// REPLACE_EXISTING lets a repeated run overwrite the copies left in target by an
			// earlier run.
			Files.copy(Paths.get("src/main/webapp/WEB-INF/conf/" + name), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		Configuration.setServletContext(new MockServletContext(web.getPath(), new FileSystemResourceLoader()));
		// The private constructor gives a new instance, so the configuration it holds is read in
		// this test through the context set just above.
		Constructor<QueryConfiguration> queries = QueryConfiguration.class.getDeclaredConstructor();
		queries.setAccessible(true);
		assertTrue(queries.newInstance().getQuery(new QueryInformation("service_notes", "t3sinc", true)).getQuery().contains("from service_note"));
		Constructor<JobTypeConfiguration> jobs = JobTypeConfiguration.class.getDeclaredConstructor();
		jobs.setAccessible(true);
		assertTrue(jobs.newInstance().isExistingJob("service_note_list"));
	}
}
