/*
 * Jackson bean for the root object. Its three lists each bind by key name to nested beans:
 * Province with City, Category with CategorySub, and Job with JobSub.
 */
package com.evdera.xddgzy.gzy.entity.test;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The registration lists of the reginfo asset: regions, company natures (industries) and job types.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Register {
    private List<Province> address;
    /**
     * nature holds Category items, not a list of strings.
     */
    private List<Category> nature;
    private List<Job> job;

    public List<Province> getAddress() {
        return address;
    }

    public void setAddress(List<Province> address) {
        this.address = address;
    }

    public List<Category> getNature() {
        return nature;
    }

    public void setNature(List<Category> nature) {
        this.nature = nature;
    }

    public List<Job> getJob() {
        return job;
    }

    public void setJob(List<Job> job) {
        this.job = job;
    }
}
