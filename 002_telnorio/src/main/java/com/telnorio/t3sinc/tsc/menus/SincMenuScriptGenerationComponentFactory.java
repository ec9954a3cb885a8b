/*
 * Pool factory for SincMenuScriptGenerationComponent, used through commons-pool. makeObject builds
 * a new component when the pool needs one. passivateObject runs when a borrowed component is
 * returned and clears its parameter interface and descendant. The component's script fields are
 * left as they are, and the next executeComponent overwrites both.
 */
package com.telnorio.t3sinc.tsc.menus;

import com.telnorio.t3sinc.tsc.SincComponentInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.pool.BasePoolableObjectFactory;

public class SincMenuScriptGenerationComponentFactory extends BasePoolableObjectFactory
{

	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.factory");

	public Object makeObject() throws Exception
	{
		if (logger.isLoggable(Level.CONFIG))
		{
			logger.logp(Level.CONFIG, "SincMenuScriptGenerationComponentFactory", "makeObject()",
					"new SincMenuScriptGenerationComponentFactory object borrowed");
		}
		return new SincMenuScriptGenerationComponent();
	}

	public void passivateObject(Object obj)
	{
		// Any object that is not a SincMenuScriptGenerationComponent makes this cast throw
		// ClassCastException.
		SincComponentInterface component = (SincMenuScriptGenerationComponent) obj;
		component.setParameterInterface(null);
		component.setDescendant(null);

		if (logger.isLoggable(Level.CONFIG))
		{
			logger.logp(Level.CONFIG, "SincMenuScriptGenerationComponentFactory", "passivateObject()",
					"new SincMenuScriptGenerationComponentFactory object returned");
		}
	}
}
