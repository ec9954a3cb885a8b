/*
 * Returns the query text unchanged and asks for result-set paging, just as the general strategy
 * does.
 */
package com.telnorio.t3sinc.tsc.db.query;

public class QueryStrategyMSSQL implements QueryStrategyInterface {
	
	public String getStrategicResult(QueryInterface qi){
		return qi.getQuery();
	}
	
	public boolean isNeedingResultsetPaging(){
		return true;
	}
}
