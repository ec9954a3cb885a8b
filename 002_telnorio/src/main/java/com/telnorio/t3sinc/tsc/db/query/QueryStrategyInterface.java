/*
 * Contract for producing the SQL to run for a query and for saying whether result-set paging is
 * needed.
 */
package com.telnorio.t3sinc.tsc.db.query;

public interface QueryStrategyInterface {
	
	public String getStrategicResult(QueryInterface qi);
	public boolean isNeedingResultsetPaging();
}
