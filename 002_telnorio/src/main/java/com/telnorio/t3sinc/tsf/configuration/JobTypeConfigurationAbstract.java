/*
 * Placeholder implementing JobTypeConfigurationInterface; it declares no members.
 */
package com.telnorio.t3sinc.tsf.configuration;

public class JobTypeConfigurationAbstract implements JobTypeConfigurationInterface {

}
