// Stand-in for the AMap SDK's AMapNaviPath: the points of a calculated route.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> coords;

    public AMapNaviPath(List<NaviLatLng> coords) {
        this.coords = coords;
    }

    public List<NaviLatLng> getCoordList() {
        return coords;
    }
}
