/*
 * Pool factory that creates SincSequentialKeyFetchComponent instances for a commons-pool object
 * pool and clears per-run state when an instance is returned.
 */
package com.telnorio.t3sinc.tsc.db;

import com.telnorio.t3sinc.tsc.SincComponentInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.pool.BasePoolableObjectFactory;

public class SincSequentialKeyFetchComponentFactory extends BasePoolableObjectFactory  {

	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.factory"); 
	
	/**
	 * The pool calls this when it needs a fresh instance; the log line is written only when the
	 * CONFIG level is enabled.
	 */
	public Object makeObject() throws Exception {
		if (logger.isLoggable(Level.CONFIG)) { 
			logger.logp(Level.CONFIG,"SincSequentialKeyFetchComponentFactory","makeObject()","new SincSequentialKeyFetchComponent object borrowed");
		}
		return new SincSequentialKeyFetchComponent();
	}

	
	/**
	 * Clears the parameter interface and descendant so the returned component keeps no reference
	 * to the previous run's data before it is borrowed again.
	 */
	public void passivateObject(Object obj) throws Exception {
		SincComponentInterface sci = (SincComponentInterface) obj;
		sci.setParameterInterface(null);
		sci.setDescendant(null);
		
		if (logger.isLoggable(Level.CONFIG)) { 
			logger.logp(Level.CONFIG,"SincSequentialKeyFetchComponentFactory","passivateObject()","SincSequentialKeyFetchComponent object returned");
		}
	}
}
