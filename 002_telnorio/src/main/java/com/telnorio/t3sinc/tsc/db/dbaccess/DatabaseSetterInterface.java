package com.telnorio.t3sinc.tsc.db.dbaccess;

/**
 * DataSourceInterface를 구현한 객체를 구하여 반환한다.
 */
public interface DatabaseSetterInterface {

	/**
	 * Returns the data source registered under this name. DatabaseAccessUpdateImpl passes the
	 * query's data source string unchanged.
	 */
	DataSourceInterface setupDataSource(String datasource);
}
