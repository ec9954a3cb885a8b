/*
 * Keeps one commons-dbcp connection pool per configured data source name and wraps it in a
 * DataSource on request. getDataSource looks up the database type, gets or lazily creates the pool
 * for that name, and returns a DataSourceImpl around a new PoolingDataSource over it. The nested
 * DatabaseConfiguration reads database_config.xml through JXPath and supplies the URL, type and
 * connection properties, caching the properties per name. Pool creation runs under the manager's
 * lock, so concurrent callers share one pool per name.
 */
package com.telnorio.t3sinc.tsc.db.dbaccess;

import com.telnorio.t3sinc.common.util.Configuration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDataSource;
import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.jxpath.Container;
import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.xml.DocumentContainer;
import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;

public class DataSourcePoolingManager {

	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.db");

	/*	[KEY=Datasource Name : VALUE=ConnectionPool]
	 * 	
	 */
	private Map connectionPoolMap;
	private DatabaseConfiguration databaseConfiguration;

	private static DataSourcePoolingManager instance;
	
	private DataSourcePoolingManager(){
		connectionPoolMap = new HashMap();
		databaseConfiguration = DatabaseConfiguration.getInstance();
	}
		
	/**
	 * Synchronized so that concurrent first calls create only one manager.
	 */
	public static synchronized DataSourcePoolingManager getInstance(){
		
		if(instance == null){
			instance = new DataSourcePoolingManager();
		}
		
		return instance;
	}

	/*데이터 소스의 이름을 받고 이미 Connection Pool 이 만들어져 있다면 
	 * 그것을 사용해 DataSource 를 만들고 그렇지 않다면 하나 만들어 DataSource 에서 사용하고
	 * 그 리스트에 넣는다.
	 */
	public DataSourceInterface getDataSource(String databaseName){
		// Each call wraps a new PoolingDataSource around the shared pool for the name, so
		// connections from different wrappers all come from the same pool.
		String databaseType = databaseConfiguration.getDatabaseType(databaseName);
		
		PoolingDataSource datasource = 
			new PoolingDataSource(getConnectionPoolwithDatasourceName(databaseName));
		
		return new DataSourceImpl(datasource, databaseType);
	}

	/**
	 * Synchronized on the manager so the lookup and the registration act as one step; without the
	 * lock, two threads could each build a pool for the same name, and one pool would be lost from
	 * the map.
	 */
	private synchronized ObjectPool getConnectionPoolwithDatasourceName(String databaseName){
		Object objectTemp = connectionPoolMap.get(databaseName);

		if(objectTemp == null){
			objectTemp = registerNewConnectionPool(databaseName);
		}

		return (ObjectPool)objectTemp;
	}

	//Datasource Name 에 맞는 설정 파일에서 설정을 가지고 와서 새로 Connection Pool을 만들어 저장한다.
	private ObjectPool registerNewConnectionPool(String databaseName){
		// The same cached Properties object supplies both the pool limits and the properties
		// handed to the driver when connecting.
		Properties databaseProperties = databaseConfiguration.getDatabaseProperties(databaseName);
		String databaseURL = databaseConfiguration.getDatabaseURL(databaseName);

		GenericObjectPool.Config config = new GenericObjectPool.Config();
		// Each limit must be present as an integer string; a missing or non-numeric value makes
		// the Integer constructor throw NumberFormatException, and no pool is registered.
		config.maxActive = (new Integer((String)databaseProperties.get("maxActive"))).intValue();
		config.maxIdle = (new Integer((String)databaseProperties.get("maxIdle"))).intValue();
		config.maxWait = (new Integer((String)databaseProperties.get("maxWait"))).intValue();

		// Created without a factory; the PoolableConnectionFactory below supplies one.
		GenericObjectPool connectionPool = new GenericObjectPool(null);
		connectionPool.setConfig(config);

		DriverManagerConnectionFactory connectionFactory = 
			new DriverManagerConnectionFactory(databaseURL,databaseProperties);

		// registers itself as the pool's object factory
		PoolableConnectionFactory poolableConnectionFactory = new PoolableConnectionFactory(
				connectionFactory, connectionPool, null, null, false, false);

		// Stored only after the pool is fully wired, so every name in the map points to a pool
		// that can already create connections.
		connectionPoolMap.put(databaseName, connectionPool);
		
		return connectionPool;
	}
	
	/**
	 * Loads the data-source definitions once at construction and answers each lookup by matching
	 * the data-source key attribute to the given name.
	 */
	public static class DatabaseConfiguration{

		private Container componentConfiguration = null;

		private JXPathContext componentContext;

		private Map propertiesMap;
		
		private static DatabaseConfiguration instance;

		/*Singleton pattern constructor
		 * 
		 */
		private DatabaseConfiguration(){					
			doInitializeConfiguration();
		}

		public static DatabaseConfiguration getInstance(){

			if(instance == null){
				instance = new DatabaseConfiguration();
			}

			return instance;
		}

		private void doInitializeConfiguration(){
			componentConfiguration = new DocumentContainer(Configuration.getConfigurationURL("/conf/sinc/database_config.xml"));
			componentContext = JXPathContext.newContext(componentConfiguration);
			propertiesMap = new HashMap();
		}
		
		/**
		 * Builds the properties from the XML on the first request for a name and returns the same
		 * cached object on later requests.
		 */
		public synchronized Properties getDatabaseProperties(String databaseName){
			Properties databaseProperties = (Properties)propertiesMap.get(databaseName);
			
			if(databaseProperties == null){
				databaseProperties = getNewlyGeneratedProperties(databaseName);
				propertiesMap.put(databaseName, databaseProperties);
			}
			
			return databaseProperties;
		}
		
		private Properties getNewlyGeneratedProperties(String databaseName){
			Properties properties = new Properties();

			// Walks every set-property of the data-source whose key matches and reads each
			// property's value attribute; for example, property maxIdle with value 5 yields
			// maxIdle=5 in the result.
			for (Iterator propertiesKeysIterator = 
				componentContext.iterate("data-sources/data-source[@key='" + databaseName + "']/set-property/@property");
			propertiesKeysIterator.hasNext();){

				Object keyName = propertiesKeysIterator.next();
				Object keyValue = componentContext.getValue("data-sources/data-source[@key='" + databaseName + "']/set-property[@property='"
						+ keyName.toString() + "']/@value");
				logger.info("data-sources : " + keyName + "=" + keyValue);
				properties.put(keyName, keyValue);
				
				// A driverClassName property also loads the named JDBC driver class, so
				// DriverManager can find it when the pool opens connections for the URL.
				if(keyName.equals("driverClassName")){
					DbUtils.loadDriver(keyValue.toString());
				}
			}
			
			return properties;		
		}
		
		public synchronized String getDatabaseURL(String databaseName){
			// Reads the value of the url set-property of the matching data-source.
			return (String)componentContext.getValue("data-sources/data-source[@key='" + databaseName + "']/set-property[@property='url']/@value");
		}
		
		public synchronized String getDatabaseType(String databaseName){
			// Reads the dbms attribute of the matching data-source element.
			return (String)componentContext.getValue("data-sources/data-source[@key='" + databaseName + "']/@dbms");
		}
	}
	
}
