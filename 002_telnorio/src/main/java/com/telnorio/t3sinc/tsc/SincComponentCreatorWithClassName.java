package com.telnorio.t3sinc.tsc;

/**
 * <p>Pooling 없이 SincComponentInterface Type의 Object를 생성해주는 SincComponentCreator의 구현체. 
 * 요구된 Compoent에 대한 Class Name을 ComponentTypeConfiguration으로부터 읽어들여 
 * reflection 방식으로 해당 Component Class의 새로운 인스턴스를 생성 받는다.</p>
 *
 *
 *
 */

public class SincComponentCreatorWithClassName extends SincComponentCreatorAbstract {

	
	
	/**
	 * <p>getComponentTypeConfiguration().getComponentClass(componentName) 
	 * 로 매핑된 className의 새로운 인스턴스를 생성하여 반환한다.</p>
	 * 
	 * @throws SincComponentCreationException if any 
	 * <item> an InstantiationException Occurs
	 * <item> an IllegalAccessException Occurs
	 * <item> an ClassNotFoundException Occurs
	 *
	 */
	@Override
	protected SincComponentInterface createComponent(String componentName) 
			throws SincComponentCreationException {
		
		String className = getComponentTypeConfiguration().getComponentClass(componentName);
		
		try {
			// This requires a public no-argument constructor. Every call produces a fresh object,
			// and nothing is reused.
			return (SincComponentInterface) Class.forName(className).newInstance();
			
		} catch (InstantiationException ie) {
			ie.printStackTrace();
			// The messages name the component, not the mapped class name.
			throw new SincComponentCreationException(
					componentName + 
					"는 interface이거나 abstract class이기 때문에 instantiated 할 수 없습니다.", 
					"", ie);
			
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
			throw new SincComponentCreationException(
					componentName + 
					"는 default constractor를 가지고 있지 않아 instantiated 할 수 없습니다.", 
					"",	iae);
			
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
			throw new SincComponentCreationException(
					componentName + 
					"에 대한 class의 정의가 없습니다.", 
					"",	cnfe);
		}
		
	}
	
	/**
	 * Nothing is pooled here, so returning does nothing. Released components are left for garbage
	 * collection.
	 */
	public void returnComponents(SincComponentInterface sci) {
	
	}
}
