/*
 * Pool factory that creates a new SincDataReadComponent for each request from the pool and does
 * nothing when one is returned.
 */
package com.telnorio.t3sinc.tsc.db;

import org.apache.commons.pool.BasePoolableObjectFactory;

public class SincDataReadComponentFactory extends BasePoolableObjectFactory
{

	@Override
	public Object makeObject() throws Exception
	{
		return new SincDataReadComponent();
	}

	@Override
	public void passivateObject(Object object) throws Exception
	{
	}
}
