/*
 * Holds one trade record, made of amounts, a trade number, a trade time, start and end places and
 * an info text, with plain accessors and no logic.
 */
package com.du.qzd.model.bean;

public class TradeDetailBean {

    /**
     * Every field, including change_amount, amount and trade_time, is a String, so any numeric or
     * date handling needs parsing by the caller, and each reads null until set.
     */
    private String change_amount;
    private String info;
    private String amount;
    private String trade_no;
    private String endplace;
    private String trade_time;
    private String startplace;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getEndplace() {
        return endplace;
    }

    public void setEndplace(String endplace) {
        this.endplace = endplace;
    }

    public String getChange_amount() {
        return change_amount;
    }

    public void setChange_amount(String change_amount) {
        this.change_amount = change_amount;
    }

    public String getTrade_time() {
        return trade_time;
    }

    public void setTrade_time(String trade_time) {
        this.trade_time = trade_time;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getStartplace() {
        return startplace;
    }

    public void setStartplace(String startplace) {
        this.startplace = startplace;
    }
}
