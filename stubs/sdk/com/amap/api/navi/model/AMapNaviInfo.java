// Stand-in for the AMap SDK's AMapNaviInfo: turn-by-turn info, only named in listener signatures; never produced by the stand-in.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
