/*
 * Jackson bean that parses a main job type with its nested list of JobSub entries; undeclared keys
 * are skipped.
 */
package com.evdera.xddgzy.gzy.entity.test;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A main job type and its sub-types.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Job {
    private String id;
    private String mainType;
    /**
     * sub stays null when the JSON has no sub key, because Jackson leaves absent fields unset.
     */
    private List<JobSub> sub;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMainType() {
        return mainType;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public List<JobSub> getSub() {
        return sub;
    }

    public void setSub(List<JobSub> sub) {
        this.sub = sub;
    }
}
