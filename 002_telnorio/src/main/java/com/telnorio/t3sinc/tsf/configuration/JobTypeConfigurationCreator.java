/*
 * Chooses a configuration object by job type: "single" gives JobTypeConfigurationSingle and
 * "composite" gives JobTypeConfigurationComposite. Any other type returns whatever object the
 * field already holds, which is null before the first match.
 */
package com.telnorio.t3sinc.tsf.configuration;

public class JobTypeConfigurationCreator extends JobTypeConfigurationCreatorAbstract {
	private JobTypeConfigurationInterface jobTypeConfiguration;
	public JobTypeConfigurationInterface getInstance(String jobType){
		if ("single".equals(jobType)){
			this.jobTypeConfiguration=new JobTypeConfigurationSingle();
		}else if ("composite".equals(jobType)){
			this.jobTypeConfiguration=new JobTypeConfigurationComposite();
		}
		return this.jobTypeConfiguration;
	}

}
