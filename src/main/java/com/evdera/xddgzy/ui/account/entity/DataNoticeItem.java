/*
 * Bean for one notice row read from JSON; unknown fields are skipped and missing ones stay null or
 * 0.
 */
package com.evdera.xddgzy.ui.account.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One notice of the user; type is shown as text, uptime is a timestamp.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataNoticeItem {
    /**
     * Kept as text, so ids are compared as strings, not numbers.
     */
    private String id;
    private String title;
    private String type;
    /**
     * Stays 0 when the JSON has no uptime field.
     */
    private long uptime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getUptime() {
        return uptime;
    }

    public void setUptime(long uptime) {
        this.uptime = uptime;
    }
}
