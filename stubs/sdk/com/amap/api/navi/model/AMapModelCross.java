// Stand-in for the AMap SDK's AMapModelCross: a junction 3D view, only named in listener signatures; never produced by the stand-in.
package com.amap.api.navi.model;

public class AMapModelCross {
}
