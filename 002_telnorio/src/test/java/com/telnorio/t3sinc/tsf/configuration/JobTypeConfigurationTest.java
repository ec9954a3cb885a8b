package com.telnorio.t3sinc.tsf.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telnorio.t3sinc.common.util.Configuration;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;

public class JobTypeConfigurationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void noContext() {
		Configuration.setServletContext(null);
	}

	/** A job file that fails to parse is skipped even when it is read first; the jobs of the next file are kept. */
	@Test
	public void malformedFirstJobFileIsSkipped() throws Exception {
		File jobs = folder.newFolder("WEB-INF", "conf", "jobs");
		new File(jobs, "a.xml").createNewFile();
		new File(jobs, "b.xml").createNewFile();
		String[] names = jobs.list(); // in the order the configuration reads them
		Files.write(new File(jobs, names[0]).toPath(), "<jobs><job id=".getBytes());
		Files.write(new File(jobs, names[1]).toPath(), "<jobs><job id=\"good\"><title>Good</title></job></jobs>".getBytes());
		Configuration.setServletContext(new MockServletContext("file:" + folder.getRoot().getAbsolutePath(), new FileSystemResourceLoader()));

		Constructor<JobTypeConfiguration> constructor = JobTypeConfiguration.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		assertEquals("Good", constructor.newInstance().getTitle("good"));
	}

	/** A job type read at run time, not the literal itself, selects its configuration. */
	@Test
	public void creatorAnswersAJobTypeReadAtRunTime() {
		JobTypeConfigurationCreator creator = new JobTypeConfigurationCreator();

		assertTrue(creator.getInstance(new String("single")) instanceof JobTypeConfigurationSingle);
		assertTrue(creator.getInstance(new String("composite")) instanceof JobTypeConfigurationComposite);
	}
}
