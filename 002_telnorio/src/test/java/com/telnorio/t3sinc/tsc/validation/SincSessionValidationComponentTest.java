/*
 * Runs the session validation component twice on one mock request, which is wrapped and passed as
 * the _moon_request parameter. With no _user_id in the session, sessionInvalidated must be set.
 * After a user id is stored, the flag must be clear.
 */
package com.telnorio.t3sinc.tsc.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telnorio.t3sinc.tsf.broker.http.T3SincHttpRequest;
import com.telnorio.t3sinc.tsf.param.SincParameterImpl;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class SincSessionValidationComponentTest {

	/** A session without a logged-in user id is marked invalidated; one with a user id is not. */
	@Test
	public void sessionWithoutUserIdIsMarkedInvalidated() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("_moon_request", new T3SincHttpRequest(request));
		SincSessionValidationComponent component = new SincSessionValidationComponent();
		component.setParameterInterface(new SincParameterImpl(parameters));
		component.executeComponent();
		assertTrue(component.sessionInvalidated);

		// The same component and parameters run again, so the flag must be reset by this run and
		// not just left from the first one.
		request.getSession().setAttribute("_user_id", "admin");
		component.executeComponent();
		assertFalse(component.sessionInvalidated);
	}
}
