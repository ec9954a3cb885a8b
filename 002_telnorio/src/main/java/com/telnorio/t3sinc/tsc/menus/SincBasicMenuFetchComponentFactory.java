/*
 * Pool factory for SincBasicMenuFetchComponent, used through commons-pool. makeObject builds a
 * fresh component whenever the pool needs a new one. passivateObject runs when a borrowed
 * component is returned, and clears its parameter interface and descendant so the pooled instance
 * keeps no link to its last run.
 */
package com.telnorio.t3sinc.tsc.menus;

import com.telnorio.t3sinc.tsc.SincComponentInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.pool.BasePoolableObjectFactory;

public class SincBasicMenuFetchComponentFactory extends BasePoolableObjectFactory
{
	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.factory");

	public Object makeObject() throws Exception
	{
		if (logger.isLoggable(Level.CONFIG))
		{
			logger.logp(Level.CONFIG, "SincBasicMenuFetchComponentFactory", "makeObject()",
					"new SincBasicMenuFetchComponentFactory object borrowed");
		}
		return new SincBasicMenuFetchComponent();
	}

	public void passivateObject(Object obj)
	{
		SincComponentInterface component = (SincBasicMenuFetchComponent) obj;
		component.setParameterInterface(null);
		component.setDescendant(null);
		if (logger.isLoggable(Level.CONFIG))
		{
			logger.logp(Level.CONFIG, "SincBasicMenuFetchComponentFactory", "passivateObject()",
					"new SincBasicMenuFetchComponentFactory object returned");
		}
	}
}
