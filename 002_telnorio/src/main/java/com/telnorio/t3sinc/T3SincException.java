/*
 * A checked exception that carries a separate detail string alongside its message and optional
 * cause. The detail is returned unchanged by getExceptionDetail.
 */
package com.telnorio.t3sinc;

public class T3SincException extends Exception {
	
	private String exceptionDetail;

	public T3SincException(String message, String exceptionDetail) {
		super(message);
		this.exceptionDetail = exceptionDetail;
	}

	public T3SincException(String message, String exceptionDetail, Throwable cause) {
		super(message, cause);
		this.exceptionDetail = exceptionDetail;
	}

	public String getExceptionDetail() {
		return exceptionDetail;
	}
}
