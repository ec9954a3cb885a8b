/*
 * Builds the component chain for a plain request. For each entry of requestTypeList it appends a
 * JOBNAME_SWITCH component, then the components that requestTypeConfiguration lists for that
 * request type, and it closes the chain with SESSION_VALIDATION and LAST_OPERATION. The head of
 * the chain goes into firstComponent. The inherited doControllerOperation calls this configuration
 * and then doExecutionComponents, which executes the chain, commits or rolls back, and returns the
 * components.
 */
package com.telnorio.t3sinc.tsf.ctrler;

import com.telnorio.t3sinc.tsc.SincComponentCreationException;
import com.telnorio.t3sinc.tsc.SincComponentInterface;
import com.telnorio.t3sinc.tsc.SincComponentReturnException;
import com.telnorio.t3sinc.tsc.configuration.ComponentConfigurationException;
import com.telnorio.t3sinc.tsf.configuration.RequestTypeInvalidException;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <pre>
 * CentralControllerForGeneralJob.java
 *   일반 잡(request type 목록)을 처리하는 controller.
 * </pre>
 */
public class CentralControllerForGeneralJob extends CentralControllerAbstract {

	private static final Logger logger = Logger
	.getLogger("com.telnorio.t3sinc.tsf.controller");//로그 message
	
	/**
	 * @param parameterMap
	 * @throws RequestTypeInvalidException
	 */
	public CentralControllerForGeneralJob(Map parameterMap)
	throws RequestTypeInvalidException {
		super(parameterMap);
	}

	/**
	 * <pre>
	 * 메소드 설명 : request type별 component chain을 구성하고
	 *               SESSION_VALIDATION, LAST_OPERATION 컴포넌트를 끝에 연결함.
	 * 입      력 : void
	 * 출      력 : void
	 * </pre>
	 */
	public void doConfigureComponents() throws ComponentConfigurationException,
	SincComponentCreationException, SincComponentReturnException {
		// Holds the current tail of the chain. getNewlyGeneratedComponentConfigured links each new
		// component after it, and the result becomes the new tail.
		SincComponentInterface descendantComponent = null;
		try {
			String requestType;
			for(Iterator iterator=requestTypeList.iterator(); iterator.hasNext(); ) {
				// For example, request types [A, B], with A configured as [X, Y] and B as [Z],
				// give JOBNAME_SWITCH, X, Y, JOBNAME_SWITCH, Z, SESSION_VALIDATION,
				// LAST_OPERATION.
				descendantComponent  = getNewlyGeneratedComponentConfigured(CentralControllerInterface.COMPONENT_FOR_JOB_SWITCHING, descendantComponent);
				// Set only on the first pass, so firstComponent stays the chain head that
				// doExecutionComponents runs.
				if(firstComponent==null){
					firstComponent = descendantComponent;
				}				
				requestType = (String)iterator.next();				
				for(Iterator innerIterator = requestTypeConfiguration.getComponents(requestType); innerIterator.hasNext(); ) {
					descendantComponent  = getNewlyGeneratedComponentConfigured(innerIterator.next().toString(), descendantComponent);				
				}
			}
			//session validation 처리
			descendantComponent  = getNewlyGeneratedComponentConfigured(CentralControllerInterface.COMPONENT_FOR_SESSION_VALIDATE, descendantComponent);
			//attribute 처리
			descendantComponent  = getNewlyGeneratedComponentConfigured(CentralControllerInterface.COMPONENT_FOR_ATTRIBUTE_SET, descendantComponent);
		} catch ( SincComponentCreationException e ) {
			logger.logp(Level.WARNING
					,"CentralControllerForGeneralJob", "doConfigureComponents()", ""
					,e);
			// On a creation failure, the partly built chain is handed back from its head before
			// the error is rethrown.
			doReturnComponents(firstComponent);// pooling으로부터 반환
			throw new SincComponentCreationException(
					"Component를 조합하는 과정에서 오류가 있습니다.", e.getMessage(), e);
		}
		if (logger.isLoggable(Level.CONFIG)) {//component chain trace for debug purpose
			logger.logp(Level.CONFIG ,"CentralControllerForGeneralJob", "doConfigureComponents()"
					,"Component chain list : \r\n" +firstComponent.getComponentSequencetoString());
		}
		if (firstComponent == null) {
			if (logger.isLoggable(Level.WARNING)) {
				logger.logp(
						Level.WARNING ,"CentralControllerForGeneralJob", "doConfigureComponents()"
						, "Initializing Component가 정의되지 않았습니다. \n"
						+ " request type의 정의가 없거나 request type에 대한 component가 정의되지 않았을 가능성이 있습니다. ");
			}
			throw new ComponentConfigurationException(
					"\n Initializing Component가 정의되지 않았습니다. \n"
					+ " request type의 정의가 없거나 request type에 대한 component가 정의되지 않았을 가능성이 있습니다. ",
					"");
		}
	}
}
