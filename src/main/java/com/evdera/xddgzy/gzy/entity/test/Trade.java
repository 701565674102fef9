/*
 * A plain holder for a trade's name, integer value and Subtrade list, read and written through
 * getters and setters.
 */
package com.evdera.xddgzy.gzy.entity.test;

import java.util.List;

public class Trade
{

    private String tradename;

    private int tradevalue;

    private List<Subtrade> subtrade;

    public void setTradename(String tradename) {
        this.tradename = tradename;
    }

    public String getTradename() {
        return this.tradename;
    }

    public void setTradevalue(int tradevalue) {
        this.tradevalue = tradevalue;
    }

    public int getTradevalue() {
        return this.tradevalue;
    }

    /**
     * Stores the caller's list reference itself, so the caller's later edits show through
     * getSubtrade.
     */
    public void setSubtrade(List<Subtrade> subtrade) {
        this.subtrade = subtrade;
    }

    public List<Subtrade> getSubtrade() {
        return this.subtrade;
    }

}
