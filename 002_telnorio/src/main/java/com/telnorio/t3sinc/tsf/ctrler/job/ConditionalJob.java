/*
 * Holds the description of a conditional job: its name, the condition job and query id, iterators
 * over the if and else branch jobs, and a data source name. The five-argument constructor sets the
 * data source to "t3sinc", while the six-argument one takes it from the caller. Getters hand back
 * the stored fields.
 */
package com.telnorio.t3sinc.tsf.ctrler.job;

import java.util.Iterator;

public class ConditionalJob {

    private String jobName;
    private String conditionJob;
    private String conditionQueryId;
    /**
     * The iterators are stored and returned as they are, so every caller of a getter shares one
     * cursor, and a branch can be walked through only once.
     */
    private Iterator ifConditionJob;
    private Iterator elseConditionJob;
    private String datasource;

    public ConditionalJob(String jobName, String conditionJob,
            Iterator ifConditionJob, Iterator elseConditionJob,
            String conditionQueryId) {
        super();

        this.jobName = jobName;
        this.conditionJob = conditionJob;
        this.ifConditionJob = ifConditionJob;
        this.elseConditionJob = elseConditionJob;
        this.conditionQueryId = conditionQueryId;
        this.datasource = "t3sinc";
    }

    public ConditionalJob(String jobName, String conditionJob,
            Iterator ifConditionJob, Iterator elseConditionJob,
            String conditionQueryId, String datasource) {
        super();

        this.jobName = jobName;
        this.conditionJob = conditionJob;
        this.ifConditionJob = ifConditionJob;
        this.elseConditionJob = elseConditionJob;
        this.conditionQueryId = conditionQueryId;
        this.datasource = datasource;
    }

    public String getDatasource() {
        return datasource;
    }

    public String getConditionQueryId() {
        return conditionQueryId;
    }

    public String getConditionJob() {
        return conditionJob;
    }

    public Iterator getElseConditionJob() {
        return elseConditionJob;
    }

    public Iterator getIfConditionJob() {
        return ifConditionJob;
    }

    public String getJobName() {
        return jobName;
    }
}
