/*
 * Jackson bean that adds a numeric id to the fields of EnterpriseInfoBase; either of two JSON keys
 * can supply it.
 */
package com.evdera.xddgzy.gzy.ui.enterprise.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A registered company's profile with its id (com_regid).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnterpriseInfo extends EnterpriseInfoBase {
    /**
     * Fixes the version number of the serialized form.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * This setter and setId both write id, so a reply keyed com_regid fills the same field; if
     * both keys appear, the one read last wins.
     */
    @JsonProperty("com_regid")
    public void setCom_regid(int id) {
        this.id = id;
    }
}
