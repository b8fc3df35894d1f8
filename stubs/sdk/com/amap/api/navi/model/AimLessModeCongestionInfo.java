// Stand-in for the AMap SDK's AimLessModeCongestionInfo: a cruise congestion event; never produced by the stand-in.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
    private double eventLon, eventLat;

    public double getEventLon() {
        return eventLon;
    }

    public double getEventLat() {
        return eventLat;
    }
}
