// Stand-in for the AMap SDK's AMapNaviLocation: a device fix as reported during navigation.
package com.amap.api.navi.model;

import android.location.Location;

public class AMapNaviLocation {
    private final NaviLatLng coord;
    private final float accuracy;
    private final long time;
    private final float speed;
    private final float bearing;

    public AMapNaviLocation(Location location) {
        coord = new NaviLatLng(location.getLatitude(), location.getLongitude());
        accuracy = location.getAccuracy();
        time = location.getTime();
        speed = location.getSpeed();
        bearing = location.getBearing();
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }

    public float getSpeed() {
        return speed;
    }

    public float getBearing() {
        return bearing;
    }
}
