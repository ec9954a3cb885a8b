package com.telnorio.t3sinc.tsc.common;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.pool.BasePoolableObjectFactory;

/**
 * Standard {@link BasePoolableObjectFactory} subclass to create {@link SincConditionCheckComponent} objects.
 * 
 */
public class SincConditionCheckComponentFactory extends BasePoolableObjectFactory {
	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.factory");
	
	/**
	 * Creates a new {@link SincConditionCheckComponent}.
	 */
	@Override
	public Object makeObject() throws Exception {
		// The message is built and logged only when CONFIG is enabled for the shared
		// "com.telnorio.t3sinc.tsc.factory" logger.
		if (logger.isLoggable(Level.CONFIG)) {
			logger.logp(Level.CONFIG, 
							"SincConditionCheckComponentFactory", 
							"makeObject()", 
							"new SincConditionCheckComponent object borrowed");
		}
		
		return new SincConditionCheckComponent();
	}

    /**
     * Clears the parameter interface, the component state and the descendant.
     */
	public void passivateObject(Object obj) {
    	// Clears the parameter interface, then the condition state, then the descendant, so the
    	// instance keeps no reference to its previous run.
    	SincConditionCheckComponent component = (SincConditionCheckComponent) obj;
    	 component.setParameterInterface(null);
    	 component.passivateComponent();
         component.setDescendant(null);
         
         if (logger.isLoggable(Level.CONFIG)) {
 			logger.logp(Level.CONFIG, 
 							"SincConditionCheckComponentFactory", 
 							"passivateObject(Object)", 
 							"SincConditionCheckComponent object returned");
        }
    }
}
