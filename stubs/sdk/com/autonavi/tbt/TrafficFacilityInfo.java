// Stand-in for the AMap SDK's TrafficFacilityInfo: a roadside facility; never produced by the stand-in.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
    public double coor_X;
    public double coor_Y;
}
