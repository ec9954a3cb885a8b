/*
 * Commons Pool factory for SincExcelUploadComponent. makeObject builds a new component.
 * passivateObject runs when a component goes back to the pool and clears both its parameter
 * interface and its descendant, so the next borrower gets none of the last request's state. Both
 * events are logged at CONFIG level under the shared factory logger.
 */
package com.telnorio.t3sinc.tsc.excel;

import com.telnorio.t3sinc.tsc.SincComponentInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.pool.BasePoolableObjectFactory;

public class SincExcelUploadComponentFactory extends BasePoolableObjectFactory {
	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.factory");
	
	@Override
	public Object makeObject() throws Exception {
		if(logger.isLoggable(Level.CONFIG)){
			logger.logp(Level.CONFIG, "SincExcelUploadComponentFactory", "makeObject()", "new SincExcelUploadComponent object borrowed");
		}
		return new SincExcelUploadComponent();
	}
	
	@Override
	public void passivateObject(Object obj) throws Exception {
		SincComponentInterface sci = (SincComponentInterface) obj;
		sci.setParameterInterface(null);
		sci.setDescendant(null);
		if(logger.isLoggable(Level.CONFIG)){
			logger.logp(Level.CONFIG, "SincExcelUploadComponentFactory", "passivateObject(Object)", "SincExcelUploadComponent object returned");
		}
	}
}
