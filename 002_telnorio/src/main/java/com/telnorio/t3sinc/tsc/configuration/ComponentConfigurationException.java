/*
 * Exception for component configuration problems that passes a short description, a detailed
 * description and, optionally, a causing throwable straight to T3SincException.
 */
package com.telnorio.t3sinc.tsc.configuration;

import com.telnorio.t3sinc.T3SincException;

public class ComponentConfigurationException extends T3SincException
{
	public ComponentConfigurationException( String simpleDesc, String detailDesc )
	{
		super(simpleDesc, detailDesc);
	}
	public ComponentConfigurationException( String simpleDesc, String detailDesc, Throwable cause )
	{
		super(simpleDesc, detailDesc, cause);
	}
}
