package com.telnorio.t3sinc.tsf.ctrler;

import com.telnorio.t3sinc.tsf.configuration.RequestTypeInvalidException;
import com.telnorio.t3sinc.tsf.ctrler.job.ConditionalJob;

import java.util.Map;

/**
 * <pre>
 * CentralControllerCreator.java
 *   파라메터에 따라 알맞은 CentralControllerInterface 구현을 생성함.
 * </pre>
 */
public class CentralControllerCreator {

	public CentralControllerCreator() {
		super();
	}

	public CentralControllerInterface getController(Map parameterMap)
			throws RequestTypeInvalidException {
		Object conditionalJobObject = parameterMap.get("_moon_conditionaljob");
		// The exact runtime class of "_moon_conditionaljob" is compared, so a subclass of
		// ConditionalJob gets the general controller.
		if (conditionalJobObject != null && conditionalJobObject.getClass().equals(ConditionalJob.class)){
			return new CentralControllerForConditionalJob(parameterMap);
		} else {
			return new CentralControllerForGeneralJob(parameterMap);
		}
	}
}
