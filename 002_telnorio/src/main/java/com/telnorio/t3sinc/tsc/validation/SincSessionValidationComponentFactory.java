/*
 * Pool factory for session validation components. It creates each component fresh and clears its
 * parameter interface and descendant when the component is returned to the pool.
 */
package com.telnorio.t3sinc.tsc.validation;

import com.telnorio.t3sinc.tsc.SincComponentInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.pool.BasePoolableObjectFactory;

public class SincSessionValidationComponentFactory extends BasePoolableObjectFactory {
	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.factory");
	
	public Object makeObject() throws Exception {
		if(logger.isLoggable(Level.CONFIG)) {
			logger.logp(Level.CONFIG, "SincSessionValidationComponentFactory", "makeObject()", "new SincSessionValidationComponent object borrowed");
		}
		return new SincSessionValidationComponent();
	}
	
	/**
	 * Passivation does not reset sessionInvalidated; executeComponent does that at the start of
	 * each run.
	 */
	public void passivateObject(Object obj) throws Exception {
		SincComponentInterface component = (SincComponentInterface) obj;
		component.setParameterInterface(null);
		component.setDescendant(null);
		if(logger.isLoggable(Level.CONFIG)) {
			logger.logp(Level.CONFIG, "SincSessionValidationComponentFactory", "passivateObject(Object)", "SincSessionValidationComponent object returned");				
		}
	}
}
