/*
 * Jackson bean that parses an industry together with its nested list of sub-industries in one
 * pass; undeclared keys are skipped.
 */
package com.evdera.xddgzy.gzy.entity.test;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * An industry and its sub-industries.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Category {
    /**
     * nid is numeric here, while the ids of Job and City are text.
     */
    private int nid;
    private String ntype;
    /**
     * sub stays null when the JSON has no sub key, because Jackson leaves absent fields unset.
     */
    private List<CategorySub> sub;

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getNtype() {
        return ntype;
    }

    public void setNtype(String ntype) {
        this.ntype = ntype;
    }

    public List<CategorySub> getSub() {
        return sub;
    }

    public void setSub(List<CategorySub> sub) {
        this.sub = sub;
    }
}
