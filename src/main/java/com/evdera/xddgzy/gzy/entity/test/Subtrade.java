/*
 * Jackson bean for one sub-trade pairing a name with a numeric value; undeclared keys are skipped.
 */
package com.evdera.xddgzy.gzy.entity.test;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A sub-trade of a Trade.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Subtrade {
    private String subtradename;
    /**
     * The value is an int, so a missing key leaves it at 0.
     */
    private int subtradevalue;

    public String getSubtradename() {
        return subtradename;
    }

    public void setSubtradename(String subtradename) {
        this.subtradename = subtradename;
    }

    public int getSubtradevalue() {
        return subtradevalue;
    }

    public void setSubtradevalue(int subtradevalue) {
        this.subtradevalue = subtradevalue;
    }
}
