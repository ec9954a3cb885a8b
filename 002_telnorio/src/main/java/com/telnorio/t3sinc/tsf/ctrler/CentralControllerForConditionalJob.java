package com.telnorio.t3sinc.tsf.ctrler;

import com.telnorio.t3sinc.tsc.SincComponentCreationException;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.SincComponentInterface;
import com.telnorio.t3sinc.tsc.SincComponentReturnException;
import com.telnorio.t3sinc.tsc.common.SincConditionCheckComponent;
import com.telnorio.t3sinc.tsc.configuration.ComponentConfigurationException;
import com.telnorio.t3sinc.tsf.configuration.JobTypeConfiguration;
import com.telnorio.t3sinc.tsf.configuration.RequestTypeInvalidException;
import com.telnorio.t3sinc.tsf.ctrler.job.ConditionalJob;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <pre>
 * CentralControllerForConditionalJob.java
 *   조건 잡(ConditionalJob)을 처리하는 controller.
 * </pre>
 */
public class CentralControllerForConditionalJob extends
		CentralControllerAbstract {
	private static final Logger logger = Logger
			.getLogger(CentralControllerForConditionalJob.class.getName());
	
	private ConditionalJob conditionalJob;
	private SincComponentInterface ifConditionComponent;
	private SincComponentInterface elseConditionComponent;
	private JobTypeConfiguration jobTypeConfiguration = JobTypeConfiguration.getInstance();

	/**
	 * @param parameterMap
	 * @throws RequestTypeInvalidException
	 */
	public CentralControllerForConditionalJob(Map parameterMap)
			throws RequestTypeInvalidException {
		// super builds firstParameter before the next line runs. "_moon_conditionaljob" is
		// therefore copied into the framework parameters before it is removed from the caller's
		// map.
		super(parameterMap);
		Object conditionalJobObject = parameterMap.remove("_moon_conditionaljob");
		// Without the key, conditionalJob stays null, and doConfigureComponents dereferences it.
		if(conditionalJobObject!=null){
			this.conditionalJob = (ConditionalJob)conditionalJobObject;
		}
	}

	/**
	 *  1) SESSION_VALIDATION, LAST_OPERATION 컴포넌트로 공통 후행 chain 구성
    2) if 잡의 component chain 구성
    3) else 잡의 component chain 구성
    4) 조건 체크하는 컴포넌트에 조건 잡, if/else chain 정보를 전달하고 이를 후행으로 갖는 chain을 첫 번째 컴포넌트로 지정
	 * @see com.telnorio.t3sinc.tsf.ctrler.CentralControllerAbstract#doConfigureComponents()
	 */
	public void doConfigureComponents() throws ComponentConfigurationException,
			SincComponentCreationException, SincComponentReturnException {
		List requestList = new ArrayList();
    	List jobNameList = new ArrayList();
        
        try {
        	// One SESSION_VALIDATION -> LAST_OPERATION tail is shared by both the if chain and the
        	// else chain, so both end on the same component objects.
        	SincComponentInterface descendantComponent = componentCreator.create("SESSION_VALIDATION");
        	descendantComponent.setDescendant(componentCreator.create("LAST_OPERATION"));
        	ConditionInformation ifConditionInformation = getConditionInformation(conditionalJob.getIfConditionJob(), descendantComponent);
        	ifConditionComponent = ifConditionInformation.getComponentInterface();
        	ConditionInformation elseConditionInformation = getConditionInformation(conditionalJob.getElseConditionJob(), descendantComponent);
        	elseConditionComponent = elseConditionInformation.getComponentInterface();
        	ConditionInformation totalConditionInformation = getConditionalConditionInformation(ifConditionInformation, elseConditionInformation);
        	// The head of the "Conditional_job" list chain becomes firstComponent. That chain ends
        	// at the condition-check component, which holds the if and else chains.
        	super.firstComponent = totalConditionInformation.getComponentInterface(); 
        } catch ( SincComponentCreationException e ) {
        	e.printStackTrace();
            // Only the chain heads already built are returned. The shared tail is reached through
            // the if and else chains.
            if ( firstComponent != null ) {
            	doReturnComponents(firstComponent);
            }
            if(ifConditionComponent != null) {
            	doReturnComponents(ifConditionComponent);
            }
            if(elseConditionComponent != null) {
            	doReturnComponents(elseConditionComponent);
            }
            throw new SincComponentCreationException( "Component를 조합하는 과정에서 오류가 있습니다.", e.getMessage(), e );
        }
	}


	/**
	 * 조건 체크 컴포넌트를 생성하고, 이를 후행으로 갖는 조건 잡의 chain 정보를 return
	 */
	private ConditionInformation getConditionalConditionInformation(ConditionInformation ifConditionInformation, ConditionInformation elseConditionInformation) throws SincComponentCreationException {
		String jobName = "Conditional_job";
		String moonRequestType = "list_with_conditionalJob";
		// The component configured under CONDITION_CHECK must be a SincConditionCheckComponent;
		// otherwise this cast throws ClassCastException.
		SincConditionCheckComponent conditionCheckComponent = (SincConditionCheckComponent)componentCreator.create(CentralControllerInterface.COMPONENT_FOR_CONDITION_CHECK);
		conditionCheckComponent.setConditionalArgument(conditionalJob, ifConditionInformation, elseConditionInformation);
		return getConditionInformation(jobTypeConfiguration.getJobListIterator(jobName), conditionCheckComponent);
	}
	
	/**
	 * <pre>메소드 설명 : 
	 *   잡 목록의 component chain을 구성하고, 마지막 component 뒤에 주어진 component를 연결함.
	 * </pre>
	 */
    private ConditionInformation getConditionInformation(Iterator iterator, SincComponentInterface appendedComponent) throws SincComponentCreationException {
    	List jobNameList = new ArrayList();
    	SincComponentInterface lastComponent=null;
    	SincComponentInterface firstChainComponent = null;    	
    	// Each job adds a JOBNAME_SWITCH followed by the components of its request type. For
    	// example, jobs [A, B] with A -> [c1, c2] and B -> [c3] give SWITCH, c1, c2, SWITCH, c3,
    	// then the given component.
    	while(iterator.hasNext()) {
    		lastComponent  = getNewlyGeneratedComponentConfigured(CentralControllerInterface.COMPONENT_FOR_JOB_SWITCHING, lastComponent);
    		if(firstChainComponent==null) {
    			firstChainComponent = lastComponent;
    		}
    		Object jobNameObject = iterator.next();
    		logger.info(new StringBuffer().append("jobName = [").append(jobNameObject).append("]").toString());
    		String requestType = null;
    		// "Conditional_job" maps straight to "list_with_conditionalJob". Any other job name is
    		// looked up in JobTypeConfiguration.
    		if(jobNameObject.toString()=="Conditional_job" || jobNameObject.toString().equals("Conditional_job")) {
    			requestType = "list_with_conditionalJob";
    		} else {
    			requestType = jobTypeConfiguration.getRequestType(jobNameObject.toString());
    		}
    		jobNameList.add(jobNameObject);
    		if (logger.isLoggable(Level.CONFIG)) {
    			logger.logp(Level.CONFIG,"ConditionInformation", "getConditionInformation()", (String)jobNameObject);
    		}    		
    		String componentName = null;
    		for(Iterator innerIterator = requestTypeConfiguration.getComponents(requestType.toString()); innerIterator.hasNext(); ) {
    			componentName = innerIterator.next().toString();
    			lastComponent  = getNewlyGeneratedComponentConfigured(componentName, lastComponent);             
    		}
    	}
    	// With no jobs, the given component itself heads the chain.
    	if(appendedComponent!=null && lastComponent==null) {
    		firstChainComponent = appendedComponent;
    	} else if(appendedComponent!=null) {
			lastComponent.setDescendant(appendedComponent);
		}
		// This returns the head of the chain (the first JOBNAME_SWITCH, or the given component
		// when there were no jobs), not its tail.
		return new ConditionInformation(jobNameList, firstChainComponent);
	}


	/**
     * the class for a condition component chain
     * It's for a small scope for a conditional job chain.
     */
    public static class ConditionInformation {
    	private static final Logger logger = Logger
    			.getLogger(ConditionInformation.class.getName());
    	private List jobList;
    	private SincComponentInterface component;
    	public ConditionInformation(List jobList, SincComponentInterface component) {
    		this.jobList = jobList;
    		this.component = component;
    	}
    	public List getJobList(){
    		return jobList;
    	}
    	public SincComponentInterface getComponentInterface(){
    		return component;
    	}
    }

	/**
	 * 컴포넌트 chain을 실행하고, 결과에 따라 connection을 commit 또는 rollback한 후
	 * component들을 반환함.
	 * @see com.telnorio.t3sinc.tsf.ctrler.CentralControllerAbstract#doExecutionComponents()
	 */
	public void doExecutionComponents() throws SincComponentExecutionException {
		try {
			firstComponent.setParameterInterface(firstParameter);
			firstComponent.execute();
			// A commit failure fails the run, as in the base class.
			try {commitConnections(firstParameter);}catch(SQLException e){throw new SincComponentExecutionException("Connection을 commit하는 과정에서 오류가 있습니다.", e.getMessage(), e);}
		} catch (SincComponentExecutionException e1) {
			e1.printStackTrace();
			if(logger.isLoggable(Level.SEVERE)){
				// The message is the literal text shown; the trace itself comes from the attached
				// exception.
				logger.logp(Level.SEVERE, "ConditionInformation", "doExecutionComponents()",
						"e1.getComponentExecutionTrace()", e1);
			}
			try {rollbackConnections(firstParameter);}catch(SQLException e){}//ignore..
			throw new SincComponentExecutionException(
					"Component를 조합하는 과정에서 오류가 있습니다.", e1.getMessage(), e1);
		} finally {
			try {
				doReturnComponents(firstComponent);
				// The if and else chains are held by the check component, and the one that ran is
				// also its descendant, so each is returned separately (each component once).
				doReturnComponents(ifConditionComponent);
				doReturnComponents(elseConditionComponent);
			} catch (SincComponentReturnException e2) {
				e2.printStackTrace();
				throw new SincComponentExecutionException(
						"Component를 돌려주는 과정에서 오류가 있습니다.", e2.getMessage(), e2);
			}
		}
	}
	/**
	 * The branch that ran and the tail that both branches share are reached through more than one
	 * chain; each component goes back to its pool once.
	 */
	private final Set returnedComponents = Collections.newSetFromMap(new IdentityHashMap());

	protected void doReturnComponents(SincComponentInterface component) throws SincComponentReturnException {
		for (SincComponentInterface next; component != null && returnedComponents.add(component); component = next) {
			next = component.getDescendant();
			component.setDescendant(null);
			super.doReturnComponents(component);
		}
	}
}
