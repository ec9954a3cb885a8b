package com.telnorio.t3sinc.tsc;

import com.telnorio.t3sinc.T3SincException;

import java.util.List;

/**
 * <p>SincComponent의 execution에서 에러가 발생하였을 경우 발생시키는 Exception</p>
 *
 *
 */
public class SincComponentExecutionException extends T3SincException {

	/**
	 * <p>component Exection에서 Execution의 단계별 trace 정보를 가진 List</p>
	 */
	List componentExecutionTrace;
	
	/**
	 * <p>SincComponentExecutionException의 생성자.</p>
	 * 
	 * @param errorMessage
	 * @param errorCode
	 */
	public SincComponentExecutionException(String errorMessage, String errorCode) {
		// With this constructor, and the three-argument one, getComponentExecutionTrace() returns
		// null.
		super(errorMessage, errorCode);
	}

	public SincComponentExecutionException(String errorMessage, String errorCode, Throwable cause) {
		super(errorMessage, errorCode, cause);
	}
	
	public SincComponentExecutionException(String errorMessage, String errorCode, List componentExecutionTrace, Throwable cause) {
		super(errorMessage, errorCode, cause);
		// Only this constructor sets the trace list.
		this.componentExecutionTrace = componentExecutionTrace;
	}

	public List getComponentExecutionTrace() {
		return this.componentExecutionTrace;
	}
}
