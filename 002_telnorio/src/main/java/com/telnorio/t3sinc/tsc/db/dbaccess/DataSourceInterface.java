/*
 * Contract for a DataSource paired with its configured database type.
 */
package com.telnorio.t3sinc.tsc.db.dbaccess;

import javax.sql.DataSource;

public interface DataSourceInterface {

	public abstract DataSource getDatasource();

	public abstract String getDatabaseType();

}
