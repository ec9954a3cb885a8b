package com.telnorio.t3sinc.tsc.common;

import com.telnorio.t3sinc.common.util.SincInformationQue;
import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.SincComponentInterface;
import com.telnorio.t3sinc.tsf.ctrler.CentralControllerForConditionalJob;
import com.telnorio.t3sinc.tsf.ctrler.job.ConditionalJob;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.common.ParameterStateOfConditionCheckEnd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <p>SincConditionCheckComponent is a {@link com.telnorio.t3sinc.tsc.SincComponentAbstract} subclass. 
 * It checks the result of a {@link ConditionalJob} query and queues the matching lower job list 
 * in a {@link SincInformationQue} instance.<p> 
 * 
 *  When the condition query returned rows, the 'if' component becomes the descendant and the 'if' job list 
 *  is queued; otherwise the 'else' component and job list are used.
 */
public class SincConditionCheckComponent extends SincComponentAbstract {

	private static final Logger logger = Logger.getLogger(SincConditionCheckComponent.class);
	
	/**
	 * The conditional job whose query result is checked.
	 */
	ConditionalJob job;
	/**
	 * Descendant used when the condition is met.
	 */
	SincComponentInterface ifConditionComponent;
	/**
	 * Descendant used when the condition is not met.
	 */
	SincComponentInterface elseConditionComponent;
	/**
	 * Stored lower jobs list.
	 */
	List ifComponentList;
	/**
	 * Stored lower jobs list.
	 */
	List elseComponentList;
	/**
	 * Is the condition queried Success.
	 */
	boolean isCheckedOK;
	
	/**
	 * The setter method to set {@link ConditionalJob}. 
	 * @param job member variable of {@link ConditionalJob} to set
	 * @param ifConditionComponent member variable of {@link SincComponentInterface} interface function to set
	 * @param elseConditionComponent member variable of {@link SincComponentInterface} interface function to set
	 */	
	public void setConditionalArgument(ConditionalJob job, 
									SincComponentInterface ifConditionComponent,
									SincComponentInterface elseConditionComponent) {
		// This overload leaves both job lists as they are, so lists from an earlier five-argument
		// call stay set unless passivateComponent runs first.
		this.job = job;
		this.ifConditionComponent = ifConditionComponent;
		this.elseConditionComponent = elseConditionComponent;		
	}
	
	/**
	 * Clears the component state.<br>
	 */
	public void passivateComponent() {
		// Every field goes back to its default so a reused instance carries no job, descendants or
		// lists into its next run; with isCheckedOK false, the end state would queue the 'else'
		// list.
		job = null;
		ifConditionComponent = null;
		elseConditionComponent = null;
		ifComponentList = null;
		elseComponentList = null;		
		isCheckedOK = false;
	}
	
	/**
	 * The setter method to set {@link ConditionalJob}. 
	 * @param job member variable of {@link ConditionalJob} to set
	 * @param ifConditionComponent member variable of {@link SincComponentInterface} interface function to set
	 * @param elseConditionComponent member variable of {@link SincComponentInterface} interface function to set
	 * @param ifComponentList member variable of List for storing jobs to set
	 * @param elseComponentList member variable of List for storing jobs to set
	 */		
	public void setConditionalArgument(ConditionalJob job, 
						SincComponentInterface ifConditionComponent,
						SincComponentInterface elseConditionComponent,
						List ifComponentList,
						List elseComponentList) {
		// Delegates first, then stores the lists by reference, so changes the caller makes to them
		// before the end state is built are what gets queued.
		setConditionalArgument(job, 
				ifConditionComponent, 
				elseConditionComponent);
		this.ifComponentList = ifComponentList;
		this.elseComponentList = elseComponentList;
	}
	
	/**	 
	 * The setter method to set {@link ConditionalJob}. 
	 * @param job member variable of {@link ConditionalJob} to set
	 * @param ifInformation {@link CentralControllerForConditionalJob.ConditionInformation} instance to use for 
	 * setting SincConditionCheckComponent 
	 * @param elseInformation {@link CentralControllerForConditionalJob.ConditionInformation} instance to use for 
	 * setting SincConditionCheckComponent
	 * @see #setConditionalArgument(ConditionalJob, SincComponentInterface, SincComponentInterface, List, List)
	 */
	public void setConditionalArgument(ConditionalJob job, 
    									CentralControllerForConditionalJob.ConditionInformation ifInformation,
				   						CentralControllerForConditionalJob.ConditionInformation elseInformation) {
		// Both ConditionInformation arguments are dereferenced directly, so neither may be null.
		setConditionalArgument(job, 
								ifInformation.getComponentInterface(), 
								elseInformation.getComponentInterface(), 
								ifInformation.getJobList(), 
								elseInformation.getJobList());
	}
	
	/**
	 * This method does condition checking as its name.<br>
	 * The result list of the condition query decides which descendant of {@link SincComponentInterface} 
	 * interface is executed and which job list is queued afterwards.
	 */
	@Override
	public void executeComponent() 
	throws SincComponentExecutionException{
		// reset condition check result
		isCheckedOK = false;
		
		// query results are read from '_moon_resultdata',
		// falling back to '_moon_reservedtoset' when it is absent
		Map resultData = (Map)getParameterInParameterInterface("_moon_resultdata");
		// "_moon_resultdata" takes precedence; the reserved map is read only when that lookup
		// returns null.
		if (resultData == null) {
			resultData = (Map)getParameterInParameterInterface("_moon_reservedtoset");
		}
		
		// if result is not empty, 'if' descendant is prepared to execute
		List result = (List)resultData.get(job.getConditionQueryId());
		// Any row at all meets the condition: a list with one row selects 'if', and an empty list
		// selects 'else'.
		if (result.size() > 0) {
			setDescendant(ifConditionComponent);
			// This flag is the only link to makeExecutionEndStateParameter, so the chosen
			// descendant and the queued job list always belong to the same branch.
			isCheckedOK = true;
			// otherwise 'else' descendant is executed
		}
		else {
			setDescendant(elseConditionComponent);
		}
	}
	
	@Override
	protected SincParameterInterface makeExecutionEndStateParameter() {
		Map map = new HashMap();
		// reserves lower job queue to consume later
		SincInformationQue que =  new SincInformationQue();
		
		// The value comes from the latest executeComponent, which resets it first so an earlier
		// run's result never carries over.
		logger.info("Condition Check is " + isCheckedOK);
		
		// The queue is created fresh on each call, so it holds only the jobs of the chosen branch.
		if (isCheckedOK)
			que.pushAll(ifComponentList);
		else 
			que.pushAll(elseComponentList);
		
		// SincInformationSwitchingComponent pops the next job name from this key.
		map.put("_moon_serviceque", que);
		
		return new ParameterStateOfConditionCheckEnd(getParameterInterface(), map);
	}
}
