/*
 * Commons Pool factory for SincDataFetchComponent. The pool calls makeObject when it needs a new
 * instance and passivateObject when one is returned. Passivation detaches the parameter interface
 * and the descendant, so a pooled component keeps no request objects between borrows; its other
 * fields stay until the next executeComponent rebuilds them.
 */
package com.telnorio.t3sinc.tsc.db;

import com.telnorio.t3sinc.tsc.SincComponentInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.pool.BasePoolableObjectFactory;

@SuppressWarnings("rawtypes")
public class SincDataFetchComponentFactory extends BasePoolableObjectFactory

{
	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.factory");

	public SincDataFetchComponentFactory()
	{
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.pool.BasePoolableObjectFactory#makeObject()
	 */
	@SuppressWarnings("unchecked")
    @Override
	public Object makeObject() throws Exception
	{
		if(logger.isLoggable(Level.CONFIG))
			logger.logp(Level.CONFIG, "SincDataFetchComponentFactory", "makeObject()","new SincDataFetchComponent object borrowed");
			
		return new SincDataFetchComponent();
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.pool.BasePoolableObjectFactory#passivateObject(java.lang.Object)
	 */
	@Override
	public void passivateObject(Object object) throws Exception
	{
			// The cast assumes the pool only holds objects made by makeObject.
			SincComponentInterface c = (SincComponentInterface) object;
			c.setParameterInterface(null);
			c.setDescendant(null);
			if(logger.isLoggable(Level.CONFIG))
				logger.logp(Level.CONFIG, "SincDataFetchComponentFactory", "passivateObject(Object)","SincDataFetchComponent object returned");
	}
}
