/*
 * Holds one log entry as three strings (id, created_at and info) with plain accessors. created_at
 * stays text and is never parsed into a date.
 */
package com.du.qzd.model.bean;

public class FastTradeLogBean {
    private String id;
    private String created_at;
    private String info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
