/*
 * Pass-through component: executeComponent has no effect, and the end state only wraps the current
 * parameter interface in a ParameterStateOfDoNothingEnd.
 */
package com.telnorio.t3sinc.tsc.common;

import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.common.ParameterStateOfDoNothingEnd;

public class SincDoNothingComponent extends SincComponentAbstract {
	
	@Override
	public void executeComponent() throws SincComponentExecutionException {
		// nothing to do
	}

	@Override
	protected SincParameterInterface makeExecutionEndStateParameter() {
		// No map of new values is passed here, unlike the end states built by the other
		// components.
		return new ParameterStateOfDoNothingEnd(this.getParameterInterface());
	}

}
