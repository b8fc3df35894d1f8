// Stand-in for the AMap SDK's AMapLaneInfo: lane advice; never produced by the stand-in navigation.
package com.amap.api.navi.model;

public class AMapLaneInfo {
    public double pointLatitude;
    public double pointLongitude;
}
