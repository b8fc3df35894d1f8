// Stand-in for the AMap SDK's AMapServiceAreaInfo: a service area, only named in listener signatures; never produced by the stand-in.
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}
