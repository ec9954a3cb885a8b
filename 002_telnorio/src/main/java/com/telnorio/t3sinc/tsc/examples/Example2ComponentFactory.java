/*
 * Commons Pool factory that creates a new Example2Component whenever the pool needs one, and
 * clears the component's parameter interface when it goes back to the pool.
 */
package com.telnorio.t3sinc.tsc.examples;

import com.telnorio.t3sinc.tsc.SincComponentInterface;

import org.apache.commons.pool.BasePoolableObjectFactory;

public class Example2ComponentFactory extends BasePoolableObjectFactory {
	public Object makeObject() throws Exception {
		System.out.println("new Example2ComponentFactory object borrowed");
		return new Example2Component();
	}

	public void passivateObject(Object obj) throws Exception {
		((SincComponentInterface) obj).setParameterInterface(null);
		System.out.println("Example2Component object returned");
	}
}
