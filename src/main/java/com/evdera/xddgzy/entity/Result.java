/*
 * Base of every API response, holding only the status block. isEmpty reports whether that block
 * was bound at all.
 */
package com.evdera.xddgzy.entity;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Result {
    public static final int RESULT_STATE_FAILED = 0;
    public static final int RESULT_STATE_OK = 1;

    /**
     * Stays null when the JSON has no status key, and that is the case isEmpty reports as true.
     */
    private ResultStatue status;

    /**
     * Kept on the client only and never read from or written to JSON.
     */
    @JsonIgnore
    private String req;


    public ResultStatue getStatus() {
        return status;
    }

    public void setStatus(ResultStatue status) {
        this.status = status;
    }

    @JsonIgnore
    public String getReq() {
        return req;
    }

    /**
     * Returns this, so the request text can be attached in the same expression that produced the
     * result.
     */
    @JsonIgnore
    public Result setReq(String req) {
        this.req = req;
        return this;
    }

    @JsonIgnore
    public boolean isEmpty() {
        return status == null;
    }
}
