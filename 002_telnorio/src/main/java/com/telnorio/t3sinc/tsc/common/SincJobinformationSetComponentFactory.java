/*
 * Pool factory for SincJobinformationSetComponent: makeObject creates a new component when the
 * pool needs one, and passivateObject drops the parameter interface and descendant links before
 * the component returns to the pool.
 */
package com.telnorio.t3sinc.tsc.common;

import com.telnorio.t3sinc.tsc.SincComponentInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.pool.BasePoolableObjectFactory;

/**
 * Standard {@link BasePoolableObjectFactory} subclass to create {@link SincJobinformationSetComponent} objects.
 * 
 * @see SincJobinformationSetComponent
 * @see BasePoolableObjectFactory
 */
public class SincJobinformationSetComponentFactory extends BasePoolableObjectFactory {
	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.factory");
	
	@Override
	public Object makeObject() throws Exception {
		
		// The isLoggable check means logp is called only when CONFIG is enabled on the factory
		// logger shared by name with the other component factories.
		if (logger.isLoggable(Level.CONFIG)) {
			logger.logp(Level.CONFIG, 
							"SincJobinformationSetComponentFactory", 
							"makeObject()", 
							"new SincJobinformationSetComponent object borrowed. ");
		}
		
		return new SincJobinformationSetComponent();
	}
	
	/* (non-Javadoc)
	 * @see org.apache.commons.pool.BasePoolableObjectFactory#passivateObject(java.lang.Object)
	 */
	@Override
	public void passivateObject(Object obj) throws Exception {
		 // An argument that is not a SincJobinformationSetComponent fails this cast with
		 // ClassCastException.
		 SincComponentInterface component = (SincJobinformationSetComponent) obj;
		 component.setParameterInterface(null);
		 component.setDescendant(null);
		 if (logger.isLoggable(Level.CONFIG)) {
			logger.logp(Level.CONFIG, 
							"SincJobinformationSetComponentFactory", 
							"passivateObject(Object)", 
							"SincJobinformationSetComponent object returned");
		 }
	}
}
