/*
 * Pool factory for the menu XML string components. The pool calls makeObject when it needs a fresh
 * component and passivateObject when one is handed back. Passivation clears the parameter
 * interface and descendant links, so an idle pooled component keeps no reference to the previous
 * request.
 */
package com.telnorio.t3sinc.tsc.menus;

import com.telnorio.t3sinc.tsc.SincComponentInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.pool.BasePoolableObjectFactory;

public class SincMenuXMLStringGenerationComponentFactory extends
		BasePoolableObjectFactory {
	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.factory");
	
	
	/* (non-Javadoc)
	 * @see org.apache.commons.pool.BasePoolableObjectFactory#makeObject()
	 */
	public Object makeObject() throws Exception {
		if(logger.isLoggable(Level.CONFIG)) {
			logger.logp(Level.CONFIG, "SincMenuXMLStringGenerationComponentFactory", "makeObject()", "new SincMenuXMLStringGenerationComponentFactory object borrowed");
		}
		return new SincMenuXMLStringGenerationComponent();
	}
	
	public void passivateObject(Object obj) {
		// The cast throws a ClassCastException if the pool hands back another component type.
		SincComponentInterface component = (SincMenuXMLStringGenerationComponent) obj;
		component.setParameterInterface(null);
		component.setDescendant(null);
		if(logger.isLoggable(Level.CONFIG)) {
			logger.logp(Level.CONFIG, "SincMenuXMLStringGenerationComponentFactory", "passivateObject()", "new SincMenuXMLStringGenerationComponentFactory object returned");
		}
	}
}
