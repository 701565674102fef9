/*
 * A plain serializable holder for a job's name, company, required headcount, sex and education
 * requirements, recommendation count and state. It has no Jackson annotations, so any JSON mapping
 * uses default property names taken from the accessors. Every getter returns the stored value
 * unchanged; ints default to 0 and strings to null until set.
 */
package com.evdera.xddgzy.gzy.ui.admin.entity;

import java.io.Serializable;

/**
 * 工作岗位
 */
public class JobInfoItemOld implements Serializable {
    private static final long serialVersionUID = -977553875270173512L;

    private String jobname;
    private String compname;
    private int numrequire;
    /**
     * Stored and returned as the raw int, unlike JobInfoItem, which turns its gender code into
     * text.
     */
    private int sexrequire;
    private String edurequire;
    private int recommend;
    private int state;

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getNumrequire() {
        return numrequire;
    }

    public void setNumrequire(int numrequire) {
        this.numrequire = numrequire;
    }

    public int getSexrequire() {
        return sexrequire;
    }

    public void setSexrequire(int sexrequire) {
        this.sexrequire = sexrequire;
    }

    public String getEdurequire() {
        return edurequire;
    }

    public void setEdurequire(String edurequire) {
        this.edurequire = edurequire;
    }

    public String getJobname() {
        return jobname;
    }

    public void setJobname(String jobname) {
        this.jobname = jobname;
    }

    public String getCompname() {
        return compname;
    }

    public void setCompname(String compname) {
        this.compname = compname;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
