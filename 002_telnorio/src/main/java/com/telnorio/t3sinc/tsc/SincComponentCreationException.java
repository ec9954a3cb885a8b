package com.telnorio.t3sinc.tsc;

import com.telnorio.t3sinc.T3SincException;

/**
 * SincComponent의 생성시 정상적으로 객체가 생성되지 않았거나, 생성을 위한 Factory Object 
 * , Class등이 정의되지 않았을 경우, 또는 Pooling을 사용할 경우 정상적으로 Pooling 처리하지 
 * 못하는 경우 발생시킨다.
 *
 *
 */
public class SincComponentCreationException extends T3SincException {

	/**
	 * Thrown when a component or its pool factory cannot be created, or when borrowing from a pool
	 * fails. The creators here pass an empty error code.
	 */
	public SincComponentCreationException(String errorMessage, String errorCode) {
		super(errorMessage, errorCode);
	}

	public SincComponentCreationException(String errorMessage, String errorCode, Throwable cause) {
		super(errorMessage, errorCode, cause);
	}

}
