/*
 * Plain bean with no Jackson annotations that holds one record's four text fields, filled through
 * setters.
 */
package com.evdera.xddgzy.gzy.ui.student.entity;

/**
 * One employment record row: company, job and period.
 */
public class RecordItem {
    private String compneyname;
    private String jobname;
    /**
     * Start and end dates are kept as text and are never parsed.
     */
    private String startdate;
    private String enddate;

    public String getCompneyname() {
        return compneyname;
    }

    public void setCompneyname(String compneyname) {
        this.compneyname = compneyname;
    }

    public String getJobname() {
        return jobname;
    }

    public void setJobname(String jobname) {
        this.jobname = jobname;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }
}
