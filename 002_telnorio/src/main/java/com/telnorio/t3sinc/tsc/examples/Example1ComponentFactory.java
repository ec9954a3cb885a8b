/*
 * Commons Pool factory that creates a new Example1Component whenever the pool needs one, and
 * clears the component's parameter interface when it goes back to the pool.
 */
package com.telnorio.t3sinc.tsc.examples;

import com.telnorio.t3sinc.tsc.SincComponentInterface;

import org.apache.commons.pool.BasePoolableObjectFactory;

public class Example1ComponentFactory extends BasePoolableObjectFactory {
	public Object makeObject() throws Exception {
		System.out.println("new Example1ComponentFactory object borrowed");
		return new Example1Component();
	}

	public void passivateObject(Object obj) throws Exception {
		((SincComponentInterface) obj).setParameterInterface(null);
		System.out.println("SincDataFetchComponent object returned");
	}
}
