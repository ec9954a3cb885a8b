package com.telnorio.t3sinc.tsc;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * <p>SincComponentInterface 객체의 Pooling 기능 및 생성기능을 수행하는 매니저 모듈.</p>
 *
 *
 */
public class SincComponentPoolingManager {
	
	/**
	 * <p>Pooling을 하고자 하는 각각의 Class에 대한 ObjectPool을 관리하는 HashMap</p>
	*	HashMap의 형식은 Key가 className, Value가 해당 Class의 Object를 Pooling 관리하는 ObjectPool instance이다.
	 */
	private Map objectPoolMap;
	
	private SincComponentPoolingManager() {
		objectPoolMap = new HashMap();			
	}
	
	/**
	 * There is one manager per class loader, created lazily on first getInstance() call.
	 */
	private static SincComponentPoolingManager instance;
	
	public static synchronized SincComponentPoolingManager getInstance() {
		if(instance == null) {
			instance = new SincComponentPoolingManager();			
		}
		return instance;
	} 	
	
	private ObjectPool getObjectPool(String componentClassName, String componentFactoryName) 
			throws InstantiationException, IllegalAccessException, ClassNotFoundException 	{
		// Pools are keyed by class name only. A later request naming a different factory for the
		// same class still gets the first pool.
		ObjectPool objectPool = (ObjectPool) objectPoolMap.get(componentClassName);
		
		// A pool is created on the first request for its class, using the factory named in that
		// request.
		if(objectPool == null) {
			objectPool = registerObjectPool(componentClassName, componentFactoryName);
		}
		
		return objectPool;
	}
	
	
/**
 * <p>componentFactoryName에 해당하는 PoolableObjectFactory로 ObjectPool을 생성하여 
 * componentClassName을 key로 HashMap에 등록한다.</p>
 * 
 * @param componentClassName
 * @param componentFactoryName
 * @return
 * @throws InstantiationException
 * @throws IllegalAccessException
 * @throws ClassNotFoundException
 */
	private ObjectPool registerObjectPool(String componentClassName, String componentFactoryName) 
			throws InstantiationException, IllegalAccessException, ClassNotFoundException {	
		// The factory class must implement PoolableObjectFactory and have a public no-argument
		// constructor.
		PoolableObjectFactory componentFactory = (PoolableObjectFactory) Class.forName(componentFactoryName).newInstance();
		GenericObjectPool objectPool = new GenericObjectPool(componentFactory);
		// In commons-pool, a negative maxActive means no limit, so borrowObject() never waits for
		// objects to be returned.
		objectPool.setMaxActive(-1);
		objectPoolMap.put(componentClassName, objectPool);		
		return objectPool;		
	}

/**
 * <p>obj의 Class 이름에 해당하는 ObjectPool로 instance를 다시 돌려보내는 메소드.</p>
 * 
 * @param obj
 * @throws SincComponentReturnException
 */
	public synchronized void returnObjectInstance(Object obj) throws SincComponentReturnException {
		
		// The runtime class name must equal the configured class name used when borrowing, or the
		// object reaches a different pool.
		String className = obj.getClass().getName();

		try {
			// No factory name is given here, so returning only succeeds for classes that already
			// have a pool. Otherwise registration fails and is reported as a
			// SincComponentReturnException.
			getObjectPool(className, "").returnObject(obj);			
		} catch (Exception e) {
			e.printStackTrace();
			throw new SincComponentReturnException(className + "를 관리하는 Object Pool이 생성되지 않았습니다. .", "", e);
		}
	}


	/**
	 * <p>className에 해당하는 Class의 instance를 Pool로 부터 가져오는 메소드.</p><p> 해당 Object를 
* SincComponentInterface 타입으로 캐스팅해서 반환한다</p>
	 * 
	 * @param componentClassName
	 * @param componentFactoryName
	 * @return	 SincComponentInterface	
	*	@throws SincComponentCreationException if any.
	 */
	public synchronized SincComponentInterface getObjectInstance(
				String componentClassName, String componentFactoryName) 
				throws SincComponentCreationException {
		ObjectPool objectPool;

		try {
			// Failures in this step concern the factory and name it. Failures in the borrow step
			// below name the component class.
			objectPool = getObjectPool(componentClassName, componentFactoryName);
		} catch (InstantiationException ie) {
			ie.printStackTrace();
			throw new SincComponentCreationException(
					componentFactoryName + 
					"는 interface이거나 abstract class이기 때문에 instantiated 할 수 없습니다.", 
					"",
					ie);

		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
			throw new SincComponentCreationException(
					componentFactoryName + 
					"는 default constractor를 가지고 있지 않아 instantiated 할 수 없습니다.", 
					"",
					iae);

		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
			throw new SincComponentCreationException(componentFactoryName + 
					"에 대한 class의 정의가 없습니다.", 
					"", cnfe);
		}

		try {			
			return (SincComponentInterface) objectPool.borrowObject();		
		} catch (Exception e) {
		
			e.printStackTrace();
			throw new SincComponentCreationException(
					componentClassName + "를 가져오는 동안 오류가 발생했습니다.", "", e);
		}
	}
	
	public int getActive(String className) {
		// This works only for class names that already have a pool.
		return ((ObjectPool) objectPoolMap.get(className)).getNumActive();
	}

	public int getIdle(String className) {
		return ((ObjectPool) objectPoolMap.get(className)).getNumIdle();
	}
}
