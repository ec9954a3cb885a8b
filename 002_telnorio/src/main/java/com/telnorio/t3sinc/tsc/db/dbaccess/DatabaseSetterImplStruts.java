/*
 * Setter whose setupDataSource returns null for any name.
 */
package com.telnorio.t3sinc.tsc.db.dbaccess;

public class DatabaseSetterImplStruts implements DatabaseSetterInterface {
	
	public DataSourceInterface setupDataSource(String datasource) {
		return null;
	}	
}
