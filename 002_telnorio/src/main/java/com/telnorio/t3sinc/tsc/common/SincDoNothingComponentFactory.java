/*
 * Pool factory for SincDoNothingComponent: makeObject builds a fresh instance when the pool needs
 * one, and passivateObject detaches a returned instance from its parameter interface and
 * descendant before it goes back into the pool. Each step is logged unconditionally at info level
 * through log4j, unlike the sibling factories.
 */
package com.telnorio.t3sinc.tsc.common;

import com.telnorio.t3sinc.tsc.SincComponentInterface;

import org.apache.commons.pool.BasePoolableObjectFactory;
import org.apache.log4j.Logger;

/**
 * Standard {@link BasePoolableObjectFactory} subclass to create {@link SincDoNothingComponent} objects.
 * 
 * @see SincDoNothingComponent
 * @see BasePoolableObjectFactory
 */
public class SincDoNothingComponentFactory extends BasePoolableObjectFactory {
	private static final Logger logger = Logger.getLogger(SincDoNothingComponentFactory.class);
	
	/* (non-Javadoc)
	 * @see org.apache.commons.pool.BasePoolableObjectFactory#makeObject()
	 */
	@Override
	public Object makeObject() throws Exception {
		logger.info("new SincDoNothingComponent object borrowed");
		return new SincDoNothingComponent();
	}
	
	/* (non-Javadoc)
	 * @see org.apache.commons.pool.BasePoolableObjectFactory#passivateObject(java.lang.Object)
	 */
	@Override
	public void passivateObject(Object obj) throws Exception {
		 // The cast throws ClassCastException if the pool hands back any object that is not a
		 // SincDoNothingComponent.
		 SincComponentInterface component = (SincDoNothingComponent) obj;
		 component.setParameterInterface(null);
		 component.setDescendant(null);
		 logger.info("SincDoNothingComponent object returned");
	}
}
