// Stand-in for the AMap SDK's WalkRouteResult: a walking route result, only named in OnRouteSearchListener; never produced.
package com.amap.api.services.route;

public class WalkRouteResult {
}
