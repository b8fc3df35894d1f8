// Stand-in for the AMap SDK's AMapLocation: a device fix (android.location.Location) as the app receives it, or a failed one.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** AMap's code for a failed location: no GPS, WiFi or cell information could be had. */
    public static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;
    private int errorCode;

    public AMapLocation(Location location) {
        super(location);
    }

    /** A failed location, as AMap reports one: its error code and no position (0, 0). */
    AMapLocation(String provider, int errorCode) {
        super(provider);
        this.errorCode = errorCode;
    }

    /** 0 for a fix. */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * The stand-in has no reverse geocoding, so the district code of a fix is unknown: "".
     */
    public String getAdCode() {
        return "";
    }
}
