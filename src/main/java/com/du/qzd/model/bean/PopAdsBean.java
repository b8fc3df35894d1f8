package com.du.qzd.model.bean;

/**
 * Pop-up advert: url is shown in ActiveDialog, l_url / l_url_lang are the car-owner pages, now is the server time in
 * seconds and time the most shows per day.
 */
public class PopAdsBean {
    private String url;
    private String l_url;
    private String l_url_lang;
    private long now;
    private int time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getL_url() {
        return l_url;
    }

    public void setL_url(String l_url) {
        this.l_url = l_url;
    }

    public String getL_url_lang() {
        return l_url_lang;
    }

    public void setL_url_lang(String l_url_lang) {
        this.l_url_lang = l_url_lang;
    }

    public long getNow() {
        return now;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * How often the advert was shown on the day of date (ms).
     */
    public static class BannerBean {
        private long date;
        private int showCount;

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public int getShowCount() {
            return showCount;
        }

        public void setShowCount(int showCount) {
            this.showCount = showCount;
        }
    }
}
