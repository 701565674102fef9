package com.evdera.xddgzy.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Paging block of a list reply; more is 1 while another page exists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultPage {
    private int more;
    private int current_page;
    private int total;
    private int limit;

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
