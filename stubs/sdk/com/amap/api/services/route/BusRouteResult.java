// Stand-in for the AMap SDK's BusRouteResult: a bus route result, only named in OnRouteSearchListener; never produced.
package com.amap.api.services.route;

public class BusRouteResult {
}
