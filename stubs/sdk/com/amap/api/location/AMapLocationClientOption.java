// Stand-in for the AMap SDK's AMapLocationClientOption: holds the update interval used as the GPS minTime.
package com.amap.api.location;

public class AMapLocationClientOption {
    long interval = 2000;
    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;

    public void setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
