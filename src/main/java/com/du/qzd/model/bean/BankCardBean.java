/*
 * Plain holder for a bank card record: an int id, the card number as a string and a bank string,
 * with accessors only.
 */
package com.du.qzd.model.bean;

public class BankCardBean {
    private int id;
    private String num;
    private String bank;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }
}
