/*
 * Returns the query text unchanged and asks for paging to be done on the result set.
 */
package com.telnorio.t3sinc.tsc.db.query;

public class QueryStrategyGeneral implements QueryStrategyInterface {
	
	public String getStrategicResult(QueryInterface qi){
		return qi.getQuery();
	}
	
	public boolean isNeedingResultsetPaging(){
		return true;
	}
}
