package com.telnorio.t3sinc.tsf.action.http;

import com.telnorio.t3sinc.common.util.Configuration;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

/**
 * Runs a request the way MainAction does behind its license check: the request analyzer, the
 * broker and the controller (getFirstParameter, doComponentsExecution), with a servlet context
 * over src/main/webapp so the shipped configuration is read. One harness is one user session.
 */
public class ServiceHarness {
	public final MockHttpSession session = new MockHttpSession();
	/** Response of the last run. */
	public MockHttpServletResponse response;
	/** Set both for a multipart run; they hold for the next run only. */
	public String contentType;
	public byte[] body;

	/** Runs a job; nameValues alternate name and value (a String or a String[]); returns the request attributes (what the view gets). */
	public Map<String, Object> run(String service, Object... nameValues) throws Exception {
		Configuration.setServletContext(new MockServletContext("src/main/webapp", new FileSystemResourceLoader()));
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/service.do");
		request.setSession(session);
		request.setCharacterEncoding("MS949");
		request.addParameter("_moon_service", service);
		for (int i = 0; i < nameValues.length; i += 2) {
			Object v = nameValues[i + 1];
			request.addParameter((String) nameValues[i], v instanceof String[] ? (String[]) v : new String[] { (String) v });
		}
		request.setContentType(contentType);
		request.setContent(body);
		contentType = null;
		body = null;
		response = new MockHttpServletResponse();
		MainAction action = new MainAction();
		action.doComponentsExecution(action.getFirstParameter(request, response));
		Map<String, Object> attributes = new HashMap<>();
		for (String name : Collections.list(request.getAttributeNames())) attributes.put(name, request.getAttribute(name));
		return attributes;
	}
}
