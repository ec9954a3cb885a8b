/*
 * Pool factory for SincMenuComponent, used through commons-pool: makeObject creates a new
 * component whenever the pool asks for one, and passivateObject clears the returned component's
 * parameter interface before it is pooled again.
 */
package com.telnorio.t3sinc.tsc.menus;

import com.telnorio.t3sinc.tsc.SincComponentInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.pool.BasePoolableObjectFactory;

public class SincMenuComponentFactory extends BasePoolableObjectFactory
{
	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.factory");

	public Object makeObject() throws Exception
	{
		if (logger.isLoggable(Level.CONFIG))
		{
			logger.logp(Level.CONFIG, "SincMenuComponentFactory", "makeObject()", "new SincMenuComponentFactory object borrowed");
		}
		return new SincMenuComponent();
	}

	public void passivateObject(Object obj)
	{
		// Any object that is not a SincMenuComponent makes this cast throw ClassCastException.
		SincComponentInterface component = (SincMenuComponent) obj;
		component.setParameterInterface(null);
		if (logger.isLoggable(Level.CONFIG))
		{
			logger.logp(Level.CONFIG, "SincMenuComponentFactory", "passivateObject()",
					"new SincMenuComponentFactory object returned");
		}
	}
}
