/*
 * Holds a nested set of pricing values in three sections, dispatch_fee, night and base, each a
 * static nested class reached through a getter on the outer object. The classes carry no logic:
 * each field has a plain getter and setter pair, and nothing here computes a price from the
 * values. Numbers are float, and the two time-range holders keep start and end as unparsed String,
 * so any parsing or arithmetic happens in the callers.
 */
package com.du.qzd.model.bean;

public class CountpriceBean {

    /**
     * dispatch_fee
     */
    private DispatchFeeBean dispatch_fee;
    /**
     * night
     */
    private NightBean night;
    /**
     * base
     */
    private BaseBeanX base;

    /**
     * Returns null until setDispatch_fee is called, since object fields start as null, so a caller
     * chaining getDispatch_fee().getBase() needs this section set first.
     */
    public DispatchFeeBean getDispatch_fee() {
        return dispatch_fee;
    }

    public void setDispatch_fee(DispatchFeeBean dispatch_fee) {
        this.dispatch_fee = dispatch_fee;
    }

    /**
     * No default NightBean is built, so a night section that was never set reads back here as
     * null.
     */
    public NightBean getNight() {
        return night;
    }

    public void setNight(NightBean night) {
        this.night = night;
    }

    /**
     * BaseBeanX is unrelated to the BaseBean nested in DispatchFeeBean and has different fields,
     * so the two cannot stand in for each other.
     */
    public BaseBeanX getBase() {
        return base;
    }

    public void setBase(BaseBeanX base) {
        this.base = base;
    }

    /**
     * Groups two rate records, more and base, that both have dispatchrate and more, while only
     * BaseBean also has less. They are separate types, so one cannot be passed where the other is
     * expected.
     */
    public static class DispatchFeeBean {
        /**
         * more
         */
        private MoreBean more;
        /**
         * base
         */
        private BaseBean base;

        public MoreBean getMore() {
            return more;
        }

        public void setMore(MoreBean more) {
            this.more = more;
        }

        public BaseBean getBase() {
            return base;
        }

        public void setBase(BaseBean base) {
            this.base = base;
        }

        public static class MoreBean {
            /**
             * dispatchrate
             */
            private float dispatchrate;
            /**
             * more
             */
            private float more;

            public float getDispatchrate() {
                return dispatchrate;
            }

            public void setDispatchrate(float dispatchrate) {
                this.dispatchrate = dispatchrate;
            }

            public float getMore() {
                return more;
            }

            public void setMore(float more) {
                this.more = more;
            }
        }

        /**
         * Unset float fields read back as 0.0f, so a missing less or more cannot be told apart
         * from an explicit zero.
         */
        public static class BaseBean {
            /**
             * dispatchrate
             */
            private float dispatchrate;
            /**
             * less
             */
            private float less;
            /**
             * more
             */
            private float more;

            public float getDispatchrate() {
                return dispatchrate;
            }

            public void setDispatchrate(float dispatchrate) {
                this.dispatchrate = dispatchrate;
            }

            public float getLess() {
                return less;
            }

            public void setLess(float less) {
                this.less = less;
            }

            public float getMore() {
                return more;
            }

            public void setMore(float more) {
                this.more = more;
            }
        }
    }

    /**
     * Mixes float values with a nested NightDateBean, so night_date may be null while the floats
     * still read 0.0f.
     */
    public static class NightBean {
        /**
         * fastrate
         */
        private float fastrate;
        /**
         * staraway
         */
        private float staraway;
        /**
         * night_date
         */
        private NightDateBean night_date;
        /**
         * night_price
         */
        private float night_price;

        public float getFastrate() {
            return fastrate;
        }

        public void setFastrate(float fastrate) {
            this.fastrate = fastrate;
        }

        public float getStaraway() {
            return staraway;
        }

        public void setStaraway(float staraway) {
            this.staraway = staraway;
        }

        public NightDateBean getNight_date() {
            return night_date;
        }

        public void setNight_date(NightDateBean night_date) {
            this.night_date = night_date;
        }

        public float getNight_price() {
            return night_price;
        }

        public void setNight_price(float night_price) {
            this.night_price = night_price;
        }

        /**
         * Stores start and end as raw strings with no check on format or order, so end may sort
         * before start, or either may be null.
         */
        public static class NightDateBean {
            private String start;
            private String end;

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }
        }
    }

    /**
     * Shares the fastrate and staraway field names with NightBean but not a type, so code handling
     * both sections must read each one separately.
     */
    public static class BaseBeanX {
        /**
         * base_date
         */
        private BaseDateBean base_date;
        /**
         * fastrate
         */
        private float fastrate;
        /**
         * backrate
         */
        private float backrate;
        /**
         * driver_startprice
         */
        private float driver_startprice;
        /**
         * staraway
         */
        private float staraway;

        public float getFastrate() {
            return fastrate;
        }

        public void setFastrate(float fastrate) {
            this.fastrate = fastrate;
        }

        public float getBackrate() {
            return backrate;
        }

        public void setBackrate(float backrate) {
            this.backrate = backrate;
        }

        public float getDriver_startprice() {
            return driver_startprice;
        }

        public void setDriver_startprice(float driver_startprice) {
            this.driver_startprice = driver_startprice;
        }

        public float getStaraway() {
            return staraway;
        }

        public void setStaraway(float staraway) {
            this.staraway = staraway;
        }

        public BaseDateBean getBase_date() {
            return base_date;
        }

        public void setBase_date(BaseDateBean base_date) {
            this.base_date = base_date;
        }

        /**
         * Has the same shape as NightDateBean but is a distinct class, so values must be copied
         * field by field to move between them.
         */
        public static class BaseDateBean {
            private String start;
            private String end;

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }
        }
    }
}
