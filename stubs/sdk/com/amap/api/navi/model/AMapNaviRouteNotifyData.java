// Stand-in for the AMap SDK's AMapNaviRouteNotifyData: a route notice, only named in listener signatures; never produced by the stand-in.
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
}
