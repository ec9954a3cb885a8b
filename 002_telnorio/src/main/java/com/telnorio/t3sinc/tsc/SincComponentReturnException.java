package com.telnorio.t3sinc.tsc;

import com.telnorio.t3sinc.T3SincException;

/**
 * <p>Pooling이 가능한 SincComponent 객체의 인스턴스를 해당 객체를 Pooling 하고 
 * 있는 객체로 반환할 때 Pool을 관리하지 않거나 관련 Factory가 생성되어 있지 않은 경우 발생시킨다.</p>
 *
 *
 */
public class SincComponentReturnException extends T3SincException {

	/**
	 * Thrown when a pooled component cannot be handed back to a pool for its class.
	 */
	public SincComponentReturnException(String errorMessage, String errorCode) {
		super(errorMessage, errorCode);
	}

	public SincComponentReturnException(String errorMessage, String errorCode, Throwable cause) {
		super(errorMessage, errorCode, cause);
	}
}
