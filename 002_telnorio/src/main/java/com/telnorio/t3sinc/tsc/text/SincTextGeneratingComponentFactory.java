/*
 * Pool factory for text-generating components. makeObject creates a new component, and
 * passivateObject clears its parameter interface and descendant before it goes back into the pool;
 * each step is logged at CONFIG level.
 */
package com.telnorio.t3sinc.tsc.text;

import com.telnorio.t3sinc.tsc.SincComponentInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.pool.BasePoolableObjectFactory;

public class SincTextGeneratingComponentFactory extends BasePoolableObjectFactory {
	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.factory");
	
	public Object makeObject() throws Exception {
		// The level check avoids building log records when CONFIG is disabled.
		if(logger.isLoggable(Level.CONFIG)) {
			logger.logp(Level.CONFIG, "SincTextGeneratingComponentFactory", "makeObject()", "new SincTextGeneratingComponent object borrowed");			
		}
		return new SincTextGeneratingComponent();
	}
	
	public void passivateObject(Object obj) throws Exception {
		SincComponentInterface component = (SincComponentInterface) obj;
		component.setParameterInterface(null);
		component.setDescendant(null);
		if(logger.isLoggable(Level.CONFIG)) {
			logger.logp(Level.CONFIG, "SincTextGeneratingComponentFactory", "passivateObject(Object)", "SincExcelDownloadComponent object returned");
		}
	}
}
