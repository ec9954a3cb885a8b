/*
 * Picks a query strategy by database product name: names containing "oracle" in any case get
 * QueryStrategyOracle, and all others get QueryStrategyGeneral. Both public methods delegate to
 * the chosen strategy.
 */
package com.telnorio.t3sinc.tsc.db.query;

public class QueryStrategyContext {

	QueryStrategyInterface queryStrategyInterface;
	QueryInterface query;

	public QueryStrategyContext(String productName) {
		if(productName.toLowerCase().indexOf("oracle") != -1){
			queryStrategyInterface = new QueryStrategyOracle();
		}else{
			queryStrategyInterface = new QueryStrategyGeneral();
		}
	}
	
	public QueryStrategyContext(String productName, QueryInterface qi) {
		this(productName);
		query = qi;
	}

	public String getContextResult(){
		// With the one-argument constructor, query stays null and is passed to the strategy as
		// null.
		return queryStrategyInterface.getStrategicResult(query);
	}
	
	public boolean isNeedingResultsetPaging(){
		return queryStrategyInterface.isNeedingResultsetPaging();
	}
	
}
