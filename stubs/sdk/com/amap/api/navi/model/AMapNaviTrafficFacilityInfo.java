// Stand-in for the AMap SDK's AMapNaviTrafficFacilityInfo: a roadside facility; never produced by the stand-in.
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
    public int distance;
    private double coorX, coorY;

    public double getCoorX() {
        return coorX;
    }

    public double getCoorY() {
        return coorY;
    }
}
