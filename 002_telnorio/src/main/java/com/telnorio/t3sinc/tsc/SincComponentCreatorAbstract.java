package com.telnorio.t3sinc.tsc;

import com.telnorio.t3sinc.tsc.configuration.ComponentTypeConfiguration;

/**
 * <p>SincComponentInterface Object를 생성해주는 SincComponentCreator의 추상클래스</p>
 */
public abstract class SincComponentCreatorAbstract {


	/**
	 * This is null until create() runs and is overwritten on every call. Subclasses should read it
	 * only from within createComponent().
	 */
	private ComponentTypeConfiguration componentTypeConfiguration;
	
	/**
	 * <p>Default 생성자</p>
	 */
	public SincComponentCreatorAbstract() {}
	
	/**
	 * <p>componentName에 해당하는 SincComponentInterface Type의 Object를 생성하여 return 한다. 
	* ComponentTypeConfiguration을 가져온 뒤 실제 Object의 생성은 
	* 하위 Class의 createComponent()에서 수행한다.</p>
	 * 
	 * @param componentName
	 * @return
	 * @throws SincComponentCreationException
	 */
	public SincComponentInterface create(String componentName) 
			throws SincComponentCreationException {
		
		// The configuration is fetched before delegating, so createComponent() always finds it
		// set.
		componentTypeConfiguration = ComponentTypeConfiguration.getInstance();
		
		return createComponent(componentName);
	}
	
	/**
	 * <p>하위 Class에서 구현해야 하는 부분으로 실제 Object를 생성하는 작업을 수행하는 메소드</p>
	 * 
	 * @param componentName
	 * @return
	 * @throws SincComponentCreationException
	 */
	protected abstract SincComponentInterface createComponent(String componentName) 
			throws SincComponentCreationException;
	
	/**
	 * <p>create() 호출 시 설정된 ComponentTypeConfiguration을 return한다.</p>
	 * 
	 * @return
	 */
	protected ComponentTypeConfiguration getComponentTypeConfiguration() {
		return componentTypeConfiguration;
	}

	/**
	 * <p>sci 및 sci와 연결된 하위 Component들을 반환한다.</p>  
	 * @param sci
	 * @throws SincComponentReturnException
	 */
	public abstract void returnComponents(SincComponentInterface sci) 
			throws SincComponentReturnException;
	
}
