package com.evdera.xddgzy.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The status block of every reply: succeed is 1 on success, error_desc the text shown otherwise.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultStatue {
    /**
     * Defaults to 0, so a reply without succeed counts as a failure wherever 1 is required.
     */
    private int succeed;
    private String error_desc;

    /**
     * Jackson needs this no-argument constructor to build the object before calling the setters.
     */
    public ResultStatue() {
    }

    public ResultStatue(int succeed, String error_desc) {
        this.succeed = succeed;
        this.error_desc = error_desc;
    }

    public int getSucceed() {
        return succeed;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }

    public String getError_desc() {
        return error_desc;
    }

    public void setError_desc(String error_desc) {
        this.error_desc = error_desc;
    }
}
