package com.evdera.xddgzy.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Paging block of a list reply; more is 1 while another page exists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultPage {
    /**
     * A reply without the key leaves 0, which reads as no further page.
     */
    private int more;

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }
}
