/*
 * Jackson bean for one entry in a Job's sub list; undeclared keys are skipped.
 */
package com.evdera.xddgzy.gzy.entity.test;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A job sub-type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JobSub {
    /**
     * id is text, like the id of the parent Job.
     */
    private String id;
    private String jobname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobname() {
        return jobname;
    }

    public void setJobname(String jobname) {
        this.jobname = jobname;
    }
}
