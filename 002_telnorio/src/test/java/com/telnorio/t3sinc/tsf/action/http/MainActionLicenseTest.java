/*
 * Drives a full Struts ActionServlet, set up from the shipped struts-config.xml, with one
 * /service.do request for the sample job. The request must be forwarded to the error view, with
 * the license failure message stored in the session. The servlet is initialized before the request
 * and destroyed after it, and the static servlet context is cleared after the test.
 */
package com.telnorio.t3sinc.tsf.action.http;

import static org.junit.Assert.assertEquals;

import com.telnorio.t3sinc.common.util.Configuration;

import org.apache.struts.action.ActionServlet;
import org.junit.After;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

public class MainActionLicenseTest {

	@After
	public void noContext() {
		Configuration.setServletContext(null);
	}

	/** A job request runs into the license check, and the Struts exception handler shows the error page. */
	@Test
	public void serviceRequestEndsOnTheErrorPageWithTheLicenseFailure() throws Exception {
		MockServletContext context = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		// outside a container the configuration is read through the servlet context
		Configuration.setServletContext(context);
		MockServletConfig config = new MockServletConfig(context, "action");
		config.addInitParameter("config", "/WEB-INF/struts-config.xml");
		ActionServlet servlet = new ActionServlet();
		servlet.init(config);

		MockHttpServletRequest request = new MockHttpServletRequest(context, "GET", "/service.do");
		// Struts picks the action mapping from the servlet path, so the path is set as well as the
		// request URI.
		request.setServletPath("/service.do");
		request.addParameter("_moon_service", "sample");
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);

		assertEquals("/WEB-INF/views/error.jsp", response.getForwardedUrl());
		assertEquals("LICENSE CHECK FAILED", request.getSession().getAttribute("_moon_exception_message"));
		servlet.destroy();
	}
}
