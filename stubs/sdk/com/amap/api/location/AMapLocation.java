// Stand-in for the AMap SDK's AMapLocation: a device fix (android.location.Location) as the app receives it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }

    /**
     * The stand-in has no reverse geocoding, so the district code of a fix is unknown: "".
     */
    public String getAdCode() {
        return "";
    }

    /**
     * A device fix is a successful attempt, so its code is the SDK's 0 (success).
     */
    public int getErrorCode() {
        return 0;
    }
}
