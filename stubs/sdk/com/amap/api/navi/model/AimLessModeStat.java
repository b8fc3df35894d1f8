// Stand-in for the AMap SDK's AimLessModeStat: cruise statistics; never produced by the stand-in.
package com.amap.api.navi.model;

public class AimLessModeStat {
    private int distance, time;

    public int getAimlessModeDistance() {
        return distance;
    }

    public int getAimlessModeTime() {
        return time;
    }
}
