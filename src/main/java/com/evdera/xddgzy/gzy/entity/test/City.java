/*
 * Jackson bean for one entry in a Province's citys list; undeclared keys are skipped.
 */
package com.evdera.xddgzy.gzy.entity.test;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A city; its id is a text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class City {
    /**
     * cid is kept as text, unlike the numeric pid of a Province.
     */
    private String cid;
    private String cname;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
