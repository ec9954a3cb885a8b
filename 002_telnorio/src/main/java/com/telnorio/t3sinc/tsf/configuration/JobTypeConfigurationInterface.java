/*
 * Marker interface without methods, implemented by the job type configuration classes.
 */
package com.telnorio.t3sinc.tsf.configuration;

public interface JobTypeConfigurationInterface {

}
