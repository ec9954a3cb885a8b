/*
 * Factory contract: subclasses return a configuration object for a job type name.
 */
package com.telnorio.t3sinc.tsf.configuration;

public abstract class JobTypeConfigurationCreatorAbstract {
	public abstract JobTypeConfigurationInterface getInstance(String jobType); 
}
