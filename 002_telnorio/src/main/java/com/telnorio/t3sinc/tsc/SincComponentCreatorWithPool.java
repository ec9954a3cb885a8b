package com.telnorio.t3sinc.tsc;

import com.telnorio.t3sinc.tsc.configuration.ComponentTypeConfiguration;

/**
 * <p>Pooling을 사용하여 SincComponentInterface Type의 Object를 생성해주는 SincComponentCreator의 
 * 구현체.</p>
 */

public class SincComponentCreatorWithPool
		extends SincComponentCreatorAbstract {

	private SincComponentPoolingManager sincComponentPoolingManager;
	
	/**
	 * <p>Default 생성자</p>
	 */
	public SincComponentCreatorWithPool() {
		// All pooled creators share the singleton manager, and so share one set of pools.
		sincComponentPoolingManager = SincComponentPoolingManager.getInstance();
	}
	
	/**
	 * <p>getComponentTypeConfiguration().getComponentClass(componentName)의 Value에 정의된 Class의 인스턴스를 Pooling에서 가져온다</p> 
*	@throws SincComponentCreationException if any.
	 */
	protected SincComponentInterface createComponent(String componentName) 
			throws SincComponentCreationException {
		ComponentTypeConfiguration componentTypeConfiguration = getComponentTypeConfiguration();
		String componentClass = componentTypeConfiguration.getComponentClass(componentName);		
		String componentFactory = componentTypeConfiguration.getComponentFactory(componentName);		
		// The factory name only matters the first time a class is pooled, because pools are looked
		// up by class name alone.
		return sincComponentPoolingManager.getObjectInstance(componentClass, componentFactory);
	}

	/**
	 * <p>Pooling에서 관리하는  ObjectPool로 Pool에 객체를 반환한다.</p>
	*	@throws SincComponentReturnException if any.
	 */
	public void returnComponents(SincComponentInterface sci) 
			throws SincComponentReturnException 	{

		SincComponentInterface component;
		for(component = sci ; component != null ; ) {
			// The successor is read before returning this component. Once it is back in the pool,
			// it may be handed out again and relinked.
			SincComponentInterface descendant = component.getDescendant(); 
			this.sincComponentPoolingManager.returnObjectInstance(component);
			component = descendant;
		}
	}

}
