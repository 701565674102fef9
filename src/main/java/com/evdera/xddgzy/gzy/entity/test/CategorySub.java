/*
 * Jackson bean for one entry in a Category's sub list; undeclared keys are skipped.
 */
package com.evdera.xddgzy.gzy.entity.test;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A sub-industry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategorySub {
    /**
     * id is an int, so a missing key leaves it at 0.
     */
    private int id;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
