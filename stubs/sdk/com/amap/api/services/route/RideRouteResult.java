// Stand-in for the AMap SDK's RideRouteResult: a cycling route result, only named in OnRouteSearchListener; never produced.
package com.amap.api.services.route;

public class RideRouteResult {
}
