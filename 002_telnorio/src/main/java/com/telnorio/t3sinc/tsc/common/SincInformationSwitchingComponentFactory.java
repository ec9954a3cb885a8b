/*
 * Pool factory for SincInformationSwitchingComponent: makeObject creates instances, and
 * passivateObject clears the parameter interface and descendant when one is returned, so the next
 * borrower does not start with the previous run's links. Logging goes through java.util.logging at
 * CONFIG level.
 */
package com.telnorio.t3sinc.tsc.common;

import com.telnorio.t3sinc.tsc.SincComponentInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.pool.BasePoolableObjectFactory;

/**
 * Standard {@link BasePoolableObjectFactory} subclass to create {@link SincInformationSwitchingComponent} objects.
 * 
 * @see SincInformationSwitchingComponent
 * @see BasePoolableObjectFactory
 */
public class SincInformationSwitchingComponentFactory extends BasePoolableObjectFactory {
	/**
	 * Logger.getLogger returns the same logger for a given name, so the level set on this name
	 * governs every factory that uses it.
	 */
	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.factory");
	
	public Object makeObject() throws Exception {
		if (logger.isLoggable(Level.CONFIG)) {
			logger.logp(Level.CONFIG, 
							"SincInformationSwitchingComponentFactory", 
							"makeObject()", 
							"new SincInformationSwitchingComponent object borrowed");
		}
		
		return new SincInformationSwitchingComponent();
	}
	
	@Override
	public void passivateObject(Object obj) throws Exception {
		 // Any object other than a SincInformationSwitchingComponent fails this cast with
		 // ClassCastException.
		 SincComponentInterface component = (SincInformationSwitchingComponent) obj;
		 component.setParameterInterface(null);
		 component.setDescendant(null);
		 if (logger.isLoggable(Level.CONFIG)) {
			logger.logp(Level.CONFIG, 
							"SincInformationSwitchingComponentFactory", 
							"passivateObject(Object)", 
							"SincInformationSwitchingComponent object returned");
		 }
	}
}
