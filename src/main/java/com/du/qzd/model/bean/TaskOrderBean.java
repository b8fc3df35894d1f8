/*
 * Holds one past order as plain fields read and written through getters and setters: when it
 * happened, where it started and ended, its price, and the passenger. Every value, including the
 * price, is kept as a String, so nothing is parsed or formatted here.
 */
package com.du.qzd.model.bean;

/**
 * One order of the order history; time is "yyyy-MM-dd HH:mm".
 */
public class TaskOrderBean {
    private Passenger passenger;
    private String time;
    private String startplace;
    private String endplace;
    private String price;

    public Passenger getPassenger() {
        return passenger;
    }

    public void setPassenger(Passenger passenger) {
        this.passenger = passenger;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStartplace() {
        return startplace;
    }

    public void setStartplace(String startplace) {
        this.startplace = startplace;
    }

    public String getEndplace() {
        return endplace;
    }

    public void setEndplace(String endplace) {
        this.endplace = endplace;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Nested passenger holder that keeps only the phone number, as a String.
     */
    public static class Passenger {
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
