/*
 * Collects the fetched rows and the paging into one map for the caller. executeComponent starts
 * from any map already under _moon_reservedtoset, then adds the entries of _moon_resultdata, then
 * the current _moon_perpage and _moon_pagenumber. makeExecutionEndStateParameter puts that map
 * back under _moon_reservedtoset and names those three keys as targets.
 */
package com.telnorio.t3sinc.tsc.db;

import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsf.configuration.JobTypeConfiguration;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.db.ParameterStateOfDataResultSetEnd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SincDataResultSetComponent<br>
 * Read Job을 요청한 Parameter에 Result를 Setting하는 작업만을 실제 수행 하는 컴포넌트. 이 컴포넌트는 Return Parameter
 * Mapping을 해주는 역할을 수행한다. 결과 데이터와 페이지 정보를 하나의 Map에 모아 해당 Parameter에
 * Setting을 수행한다.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class SincDataResultSetComponent extends SincComponentAbstract
{
	private JobTypeConfiguration jobTypeConfiguration;
	// Rebuilt on each execution, so entries from an earlier pooled run are not kept.
	private Map reservedJobMap;

	public SincDataResultSetComponent()
	{
	}

	/* (non-Javadoc)
	 * @see com.telnorio.t3sinc.tsc.SincComponentAbstract#executeComponent()
	 */
	@Override
	public void executeComponent() throws SincComponentExecutionException
	{
		jobTypeConfiguration = JobTypeConfiguration.getInstance();
		String service = (String) getParameterInParameterInterface("_moon_service");
		
		reservedJobMap = new HashMap();
		successMsg = "해당 Data를 Return하기 위한 작업을 성공했습니다.";
		
		Object obj = getParameterInParameterInterface("_moon_reservedtoset");
		if(obj != null)
			reservedJobMap.putAll((Map)obj);
		
		// Later puts win: a result key equal to a reserved key replaces it. _moon_resultdata must
		// be present, since HashMap.putAll of null throws NullPointerException.
		reservedJobMap.putAll((Map)getParameterInParameterInterface("_moon_resultdata"));
		
		// Stored even when null, so both paging keys are always present in the map.
		reservedJobMap.put("_moon_perpage", getParameterInParameterInterface("_moon_perpage"));
		reservedJobMap.put("_moon_pagenumber", getParameterInParameterInterface("_moon_pagenumber"));
	}

	/* (non-Javadoc)
	 * @see com.telnorio.t3sinc.tsc.SincComponentAbstract#makeExecutionEndStateParameter()
	 */
	@Override
	protected SincParameterInterface makeExecutionEndStateParameter()
	{
		Map state = new HashMap();
		state.put("_moon_reservedtoset", reservedJobMap);
		
		List target = new ArrayList();
		target.add("_moon_perpage");
		target.add("_moon_pagenumber");
		target.add("_moon_resultdata");
		
		return new ParameterStateOfDataResultSetEnd(this.getParameterInterface(), target, state);
	}
}
