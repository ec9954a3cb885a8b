/*
 * Pool factory for SincResponseSetComponent: makeObject supplies new components, and
 * passivateObject unlinks a returned one from its parameter interface and descendant, so those
 * links to the last run are dropped before reuse.
 */
package com.telnorio.t3sinc.tsc.common;

import com.telnorio.t3sinc.tsc.SincComponentInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.pool.BasePoolableObjectFactory;

/**
 * Standard {@link BasePoolableObjectFactory} subclass to create {@link SincResponseSetComponent} objects.
 * 
 * @see SincResponseSetComponent
 * @see BasePoolableObjectFactory
 */
public class SincResponseSetComponentFactory extends BasePoolableObjectFactory {
	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.factory");
	
	/* (non-Javadoc)
	 * @see org.apache.commons.pool.BasePoolableObjectFactory#makeObject()
	 */
	@Override
	public Object makeObject() throws Exception {
		// CONFIG messages go to the logger shared by name with the other component factories and
		// are built only when that level is enabled.
		if (logger.isLoggable(Level.CONFIG)) {
			logger.logp(Level.CONFIG, 
							"SincResponseSetComponentFactory", 
							"makeObject()", 
							"new SincResponseSetComponent object borrowed");
		}
		
		return new SincResponseSetComponent();
	}
	
	/* (non-Javadoc)
	 * @see org.apache.commons.pool.BasePoolableObjectFactory#passivateObject(java.lang.Object)
	 */
	@Override
	public void passivateObject(Object obj) throws Exception {
		 // The cast requires a SincResponseSetComponent; any other object throws
		 // ClassCastException.
		 SincComponentInterface component = (SincResponseSetComponent) obj;
		 component.setParameterInterface(null);
		 component.setDescendant(null);
		 if (logger.isLoggable(Level.CONFIG)) {
			logger.logp(Level.CONFIG, 
							"SincResponseSetComponentFactory", 
							"passivateObject(Object)", 
							"SincResponseSetComponent object returned");
		}
	}


}
