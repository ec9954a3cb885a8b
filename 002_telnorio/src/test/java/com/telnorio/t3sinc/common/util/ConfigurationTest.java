package com.telnorio.t3sinc.common.util;

import static org.junit.Assert.assertEquals;

import com.telnorio.t3sinc.common.util.http.HttpConfiguration;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;

public class ConfigurationTest {

	@After
	public void noContext() {
		Configuration.setServletContext(null);
	}

	/** In a web application a dot path lies under its root; the context, like a container, takes only paths that start with '/'. */
	@Test
	public void dotPathLiesUnderTheWebApplication() throws Exception {
		Configuration.setServletContext(new MockServletContext("src/main/webapp", new FileSystemResourceLoader()) {
			public URL getResource(String path) throws MalformedURLException {
				if (!path.startsWith("/")) throw new MalformedURLException("Path '" + path + "' does not start with '/'");
				return super.getResource(path);
			}
		});

		assertEquals(new File("src/main/webapp/logs").getCanonicalFile(), new File(Configuration.getPath("./logs/")).getCanonicalFile());
	}

	/** With no web application around the classes, a dot path lies under the Sinc home (t3sinc.home or user.dir). */
	@Test
	public void dotPathOutsideAWebApplicationLiesUnderTheSincHome() throws Exception {
		File expected = new File(Configuration.geSincPath(), "report").getCanonicalFile();

		assertEquals(expected, new File(Configuration.getPath("./report")).getCanonicalFile());
		assertEquals(expected, new File(HttpConfiguration.getPath("./report")).getCanonicalFile());
	}
}
