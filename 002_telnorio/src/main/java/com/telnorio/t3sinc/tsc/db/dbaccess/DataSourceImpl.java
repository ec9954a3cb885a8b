/*
 * Holder pairing a JDBC DataSource with the configured database type string, which callers use to
 * choose how statements and paging are built.
 */
package com.telnorio.t3sinc.tsc.db.dbaccess;

import javax.sql.DataSource;

public class DataSourceImpl implements DataSourceInterface {
	private DataSource datasource;
	
	private String databaseType;
	
	public DataSourceImpl(DataSource datasource, String databaseType){
		this.databaseType = databaseType;
		this.datasource = datasource;
	}
		
	public DataSource getDatasource() {
		return datasource;
	}

	public String getDatabaseType() {
		return databaseType;
	}

}
