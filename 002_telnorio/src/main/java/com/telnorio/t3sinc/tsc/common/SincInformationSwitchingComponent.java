package com.telnorio.t3sinc.tsc.common;

import com.telnorio.t3sinc.common.util.SincInformationQue;
import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.common.ParameterStateOfInformationSwitchingEnd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>SincInformationSwitchingComponent is a {@link com.telnorio.t3sinc.tsc.SincComponentAbstract} subclass. 
 * To switch job ID and job type information to run by using {@link SincInformationQue} instance.<p> 
 * 
 */
public class SincInformationSwitchingComponent 
	extends SincComponentAbstract {
	/**
	 * Successful switching message.
	 */
	{ successMsg = "Switching Success"; }
	
	/**
	 * Switched job's name can be stored with this member variable.
	 */
	String newJobName;
	
	@Override
	public void executeComponent() 
	throws SincComponentExecutionException{
		// get service queue from parameter interface
		SincInformationQue que = (SincInformationQue) getParameterInParameterInterface("_moon_serviceque");
		// Takes the next job name off the queue that the condition check stored under
		// "_moon_serviceque". The queued entries must be Strings, and each run consumes exactly
		// one entry.
		newJobName = (String) que.pop();
	}

	/**
	 * <p>Puts the switched job name under "_moon_service" and marks "_moon_service" 
	 * as the key to be replaced in {@link ParameterStateOfInformationSwitchingEnd}.</p>
	 */
	@Override
	protected SincParameterInterface makeExecutionEndStateParameter() {
		// The list names the keys to replace. Only "_moon_service" is listed, so the popped name
		// becomes the service to run next.
		Map map = new HashMap();
		map.put("_moon_service", newJobName);
		
		List list = new ArrayList();
		list.add("_moon_service");
			
		return new ParameterStateOfInformationSwitchingEnd(this.getParameterInterface(), list, map);
	}
}
