// Stand-in for the AMap SDK's AMapNaviCross: a junction image, only named in listener signatures; never produced by the stand-in.
package com.amap.api.navi.model;

public class AMapNaviCross {
}
