// Stand-in for the AMap SDK's BitmapDescriptorFactory: keeps the resource id of an icon.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
