/*
 * Returned by JobTypeConfigurationCreator for job type "composite"; declares no members.
 */
package com.telnorio.t3sinc.tsf.configuration;

public class JobTypeConfigurationComposite implements JobTypeConfigurationInterface {

}
