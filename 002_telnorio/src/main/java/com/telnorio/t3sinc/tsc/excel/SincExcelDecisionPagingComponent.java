/*
 * Decides whether a spreadsheet export is paged, using the fetch-all setting of the shared
 * ExcelConfiguration singleton, and turns that decision into the end-state parameter.
 * executeComponent sets the isPaging flag, and makeExecutionEndStateParameter reads it, so
 * execution must come first. On the fetch-all path the end state also carries reserved paging
 * parameters.
 */
package com.telnorio.t3sinc.tsc.excel;

import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.excel.configuration.ExcelConfiguration;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.excel.ParameterStateOfExcelDecisionPagingEnd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SincExcelDecisionPagingComponent extends SincComponentAbstract {
	ExcelConfiguration excelConfiguration = ExcelConfiguration.getInstance();
	/**
	 * Defaults to false, so an end state built before any execution takes the fetch-all branch.
	 */
	boolean isPaging;
	
	@Override
	public void executeComponent() {
		isPaging = !excelConfiguration.isFetchAll();
	}

	@Override
	protected SincParameterInterface makeExecutionEndStateParameter() {
		ParameterStateOfExcelDecisionPagingEnd parameterState = null;
		if(isPaging){
			parameterState = new ParameterStateOfExcelDecisionPagingEnd(getParameterInterface());
		}else{
			// When isFetchAll is true, _moon_perpage "-1" and _moon_pagenumber "1" are handed on
			// (the fetch reads -1 only beside a page number), so every row is fetched.
			Map<String, String> willReserveParameters = new HashMap<String, String>();
			willReserveParameters.put("_moon_perpage", "-1");
			willReserveParameters.put("_moon_pagenumber", "1");
			List<String> reserveKeys = new ArrayList<String>();
			reserveKeys.add("_moon_perpage");
			reserveKeys.add("_moon_pagenumber");
			parameterState = new ParameterStateOfExcelDecisionPagingEnd(getParameterInterface(), reserveKeys, willReserveParameters);
		}
		return parameterState;
	}

	@Override
	protected String getSuccessMessage() {
		// A null success message is returned for this step.
		return null;
	}
}
