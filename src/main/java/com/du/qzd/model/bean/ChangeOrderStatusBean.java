/*
 * Holds an int status, a string type and the two penalty strings, with plain accessors and no
 * checks.
 */
package com.du.qzd.model.bean;

/**
 * "order" of a fastdriverchangestatus answer; driverPenaly and driverDay fill the passenger-in-car penalty rule.
 */
public class ChangeOrderStatusBean {
    private int status;
    private String type;
    /**
     * driverPenaly and driverDay are kept as strings, so any arithmetic on them needs parsing
     * first.
     */
    private String driverPenaly;
    private String driverDay;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDriverPenaly() {
        return driverPenaly;
    }

    public void setDriverPenaly(String driverPenaly) {
        this.driverPenaly = driverPenaly;
    }

    public String getDriverDay() {
        return driverDay;
    }

    public void setDriverDay(String driverDay) {
        this.driverDay = driverDay;
    }
}
