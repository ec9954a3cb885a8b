/*
 * Checks that the request's session exists and holds a user id under _user_id. executeComponent
 * records the outcome in sessionInvalidated instead of throwing. makeExecutionEndStateParameter
 * wraps the parameter interface in a session-validation end state.
 */
package com.telnorio.t3sinc.tsc.validation;

import com.telnorio.t3sinc.T3SincRequest;
import com.telnorio.t3sinc.T3SincSession;
import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.validation.ParameterStateOfSessionValidationEnd;

import java.util.HashMap;
import java.util.Map;

public class SincSessionValidationComponent extends SincComponentAbstract {
	private static Map emptyMap = new HashMap();
	private T3SincRequest request;
	private T3SincSession session;

	/**
	 * Reset to false at the start of each run of executeComponent.
	 */
	boolean sessionInvalidated = false;
	int count = 0;

	public void executeComponent() throws SincComponentExecutionException {
		request = (T3SincRequest) getParameterInParameterInterface("_moon_request");
		session = request.getSession();
		try {
			sessionInvalidated = false;
			// Both failure cases throw an IllegalStateException only to reach the shared catch
			// block, which flags the session as invalid.
			if (session == null) {
				throw new IllegalStateException("session is null");
			} else if ((String) session.getValue("_user_id") == null) {
				throw new IllegalStateException("no user id in the session");
			}

		} catch (IllegalStateException e) {
			System.err.println("Session invalidated");
			sessionInvalidated = true;
		}
	}

	protected SincParameterInterface makeExecutionEndStateParameter() {
		return new ParameterStateOfSessionValidationEnd(getParameterInterface());
	}
}
