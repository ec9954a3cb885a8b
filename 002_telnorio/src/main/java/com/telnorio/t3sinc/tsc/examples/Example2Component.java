/*
 * Example component that only prints a fixed line to standard output when executed, then passes
 * its parameter interface on, wrapped in a ParameterStateOfDataResultSetEnd, as its end state.
 */
package com.telnorio.t3sinc.tsc.examples;

import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.db.ParameterStateOfDataResultSetEnd;

public class Example2Component extends SincComponentAbstract {

	@Override
	public void executeComponent() throws SincComponentExecutionException {
		System.out.println("I'm So PRETTY...");
	}

	@Override
	protected SincParameterInterface makeExecutionEndStateParameter() {
		return new ParameterStateOfDataResultSetEnd(getParameterInterface());
	}

}
