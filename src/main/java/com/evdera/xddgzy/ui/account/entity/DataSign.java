package com.evdera.xddgzy.ui.account.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Reply to the daily sign-in: the points just earned.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataSign {
    /**
     * The points of this sign-in only, not the total. The value is 0 if the reply omits it.
     */
    private int integral;

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
