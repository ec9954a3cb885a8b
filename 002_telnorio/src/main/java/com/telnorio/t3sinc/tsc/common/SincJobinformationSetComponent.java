package com.telnorio.t3sinc.tsc.common;

import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsf.configuration.JobTypeConfiguration;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.common.ParameterStateOfJobInformationSet;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>SincJobinformationSetComponent is a {@link com.telnorio.t3sinc.tsc.SincComponentAbstract} subclass. 
 * It collects the job information of the requested service from {@link JobTypeConfiguration} 
 * and reserves it together with already reserved values.<p> 
 * 
 * @see com.telnorio.t3sinc.tsc.common.SincJobinformationSetComponentFactory
 * @see JobTypeConfiguration
 */
public class SincJobinformationSetComponent 
	extends SincComponentAbstract {
	private JobTypeConfiguration jobTypeConfiguration;
	private Map reservedJobMap;
	
	@Override
	public void executeComponent() 
	throws SincComponentExecutionException{
		jobTypeConfiguration = JobTypeConfiguration.getInstance();
		
		// get values from input parameter map
		String jobID = (String)getParameterInParameterInterface("_moon_service");
		
		// A new map on every run, so values from an earlier run of a reused instance are not
		// carried over.
		reservedJobMap = new HashMap();
		
		Object obj = getParameterInParameterInterface("_moon_reservedtoset");
		// Reserved values go in first, so the configured job information replaces any reserved
		// entry with the same key.
		if (obj != null) {
			reservedJobMap.putAll((Map)obj);
		}
		reservedJobMap.putAll(jobTypeConfiguration.getJobInformationWithoutQueries(jobID));
	}

	/**
	 * <p>Puts the collected job information under "_moon_reservedtoset"(<b><i>Map</i></b>).</p> 
	 */
	@Override
	protected SincParameterInterface makeExecutionEndStateParameter() {
		Map map = new HashMap();		
		map.put("_moon_reservedtoset", this.reservedJobMap);
		
		return new ParameterStateOfJobInformationSet(this.getParameterInterface(), map);
	}
}
