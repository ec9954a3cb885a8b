/*
 * Resolves a data source name to a DataSourceInterface by delegating to the
 * DataSourcePoolingManager instance obtained when the setter is created.
 */
package com.telnorio.t3sinc.tsc.db.dbaccess;

import java.util.Properties;

/**
 * DataSourcePoolingManager를 이용하여 DataSource를 구한다.
 *
 * @see DataSourceInterface
 */
public class DatabaseSetterImpl implements DatabaseSetterInterface {

	DataSourcePoolingManager poolingManager = DataSourcePoolingManager.getInstance();
	Properties databaseProperties;

	public DatabaseSetterImpl() {
		super();
	}

	public DataSourceInterface setupDataSource(String datasource) {
		return poolingManager.getDataSource(datasource);
	}

}
