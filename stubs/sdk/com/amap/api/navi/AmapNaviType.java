// Stand-in for the AMap SDK's AmapNaviType: the kind of route the route page shows.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
