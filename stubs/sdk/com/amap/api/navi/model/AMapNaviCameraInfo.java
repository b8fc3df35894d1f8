// Stand-in for the AMap SDK's AMapNaviCameraInfo: a road camera, only named in listener signatures; never produced by the stand-in.
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
}
