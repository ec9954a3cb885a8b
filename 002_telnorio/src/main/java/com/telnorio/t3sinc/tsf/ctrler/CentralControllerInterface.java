package com.telnorio.t3sinc.tsf.ctrler;

import com.telnorio.t3sinc.tsc.SincComponentCreationException;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.SincComponentReturnException;
import com.telnorio.t3sinc.tsc.configuration.ComponentConfigurationException;

/**
 * <pre>
 * CentralControllerInterface.java
 *   Request의 타입에 따른 Component들을 조합해서
 *   시스템을 구동함.
 * </pre>
 */
public interface CentralControllerInterface {
	/**
	 * Condition-check results are compared as these exact strings.
	 */
	public final static String CONDITION_CHECK_TRUE = "TRUE";
	public final static String CONDITION_CHECK_FALSE = "FALSE";
	/**
	 * These are component names resolved by the component creator, so they must match the
	 * configured names.
	 */
	public final static String COMPONENT_FOR_JOB_SWITCHING = "JOBNAME_SWITCH";
	public final static String COMPONENT_FOR_CONDITION_CHECK = "CONDITION_CHECK";
	/**
	 * CentralControllerForConditionalJob uses the literals "SESSION_VALIDATION" and
	 * "LAST_OPERATION" directly. Changing these two constants does not change that controller.
	 */
	public final static String COMPONENT_FOR_ATTRIBUTE_SET = "LAST_OPERATION";
	public final static String COMPONENT_FOR_SESSION_VALIDATE = "SESSION_VALIDATION";
	/**
	 * <pre>
	 * 메소드 설명 : 
	 *   Component 조합을 생성한 후 실행시킴
	 *   1) doConfigureComponents();
	 *   2) doExecutionComponents();
	 * 입      력 : void
	 * 출      력 : void
	 * </pre>
	 */
	public void doControllerOperation() throws SincComponentExecutionException,
			ComponentConfigurationException, SincComponentCreationException,
			SincComponentReturnException;

	/**
	 * <pre>
	 * 메소드 설명 : 수행시킬 Component의 조합을 생성
	 * 입      력 : void
	 * 출      력 : void
	 * </pre>
	 */
	public void doConfigureComponents() throws SincComponentExecutionException,
			ComponentConfigurationException, SincComponentCreationException,
			SincComponentReturnException;

	/**
	 * <pre>
	 * 메소드 설명 :
	 *	Component 조합을 수행시킴.
	 * 입      력 : void
	 * 출      력 : void
	 * </pre>
	 */
	public void doExecutionComponents() throws SincComponentExecutionException;

	/**
	 * component chain 자체를 출력함.
	 *  
	 */
	public void printComponentTrace();
}
