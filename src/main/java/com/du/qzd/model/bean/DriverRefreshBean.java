/*
 * Data holder with two nested holders: Order for the current trip and Passenger for its rider. It
 * has accessors only. status and coordinate stay strings, so status must be compared with strings
 * such as "1", and coordinate must be split on its comma to get numbers.
 */
package com.du.qzd.model.bean;

/**
 * Driver state from driverrefresh: status "1" idle, "2" has an order, "3" stopped, "4" order cancelled;
 * coordinate "lon,lat", mileage in km, time in seconds, logintime "yyyy-MM-dd HH:mm:ss".
 */
public class DriverRefreshBean {
    /**
     * A String, unlike Order's int status, so compare it with equals rather than ==.
     */
    private String status;
    /**
     * order and passenger are nested objects that stay null until set.
     */
    private Order order;
    private Passenger passenger;
    private String coordinate;
    /**
     * mileage is a float in km, so 3.5 means three and a half kilometres. time is whole seconds,
     * so 125 means 2 min 5 s.
     */
    private float mileage;
    /**
     * price is kept as a string, unlike the numeric mileage and time.
     */
    private String price;
    private int time;
    private String logintime;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public Passenger getPassenger() {
        return passenger;
    }

    public void setPassenger(Passenger passenger) {
        this.passenger = passenger;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getLogintime() {
        return logintime;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    /**
     * Trip part of the refresh. Its coordinates and places are kept as strings and never parsed
     * here.
     */
    public static class Order {
        private String orderunm;
        /**
         * An int here, while the outer status is a String.
         */
        private int status;
        private String startcoordinate;
        private String endcoordinate;
        private String startplace;
        private String endplace;
        /**
         * is_pay_dispatch is stored as an int. dispatch_fee is a float, so fractional amounts are
         * kept.
         */
        private int is_pay_dispatch;
        private float dispatch_fee;

        public String getOrderunm() {
            return orderunm;
        }

        public void setOrderunm(String orderunm) {
            this.orderunm = orderunm;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStartcoordinate() {
            return startcoordinate;
        }

        public void setStartcoordinate(String startcoordinate) {
            this.startcoordinate = startcoordinate;
        }

        public String getEndcoordinate() {
            return endcoordinate;
        }

        public void setEndcoordinate(String endcoordinate) {
            this.endcoordinate = endcoordinate;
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

        public int getIs_pay_dispatch() {
            return is_pay_dispatch;
        }

        public void setIs_pay_dispatch(int is_pay_dispatch) {
            this.is_pay_dispatch = is_pay_dispatch;
        }

        public float getDispatch_fee() {
            return dispatch_fee;
        }

        public void setDispatch_fee(float dispatch_fee) {
            this.dispatch_fee = dispatch_fee;
        }
    }

    /**
     * Rider details: head and phone strings, both null until set.
     */
    public static class Passenger {
        private String head;
        private String phone;

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
