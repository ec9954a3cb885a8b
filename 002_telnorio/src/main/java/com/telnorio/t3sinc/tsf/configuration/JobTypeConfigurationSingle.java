/*
 * Returned by JobTypeConfigurationCreator for job type "single"; declares no members.
 */
package com.telnorio.t3sinc.tsf.configuration;

public class JobTypeConfigurationSingle implements JobTypeConfigurationInterface {

}
