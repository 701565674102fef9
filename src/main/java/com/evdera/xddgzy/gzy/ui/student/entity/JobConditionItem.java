/*
 * One option entry, with DM as its identifier and MZ as its display text, as used in the lists of
 * JobCondition.
 */
package com.evdera.xddgzy.gzy.ui.student.entity;

import com.evdera.xddgzy.gzy.entity.SelectBase;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JobConditionItem extends SelectBase    implements  Serializable {
    private static final long serialVersionUID = -977553875270173512L;
    public String getDM() {
        return DM;
    }

    public void setDM(String DM) {
        this.DM = DM;
    }

    @JsonProperty("DM")
   private String DM;

    public String getMZ() {
        return MZ;
    }

    public void setMZ(String MZ) {
        this.MZ = MZ;
    }

    @JsonProperty("MZ")
    private String MZ;

    @Override
    public String toString() {
        return MZ;
    }

    @Override
    public String getId() {
        return DM;
    }
}
