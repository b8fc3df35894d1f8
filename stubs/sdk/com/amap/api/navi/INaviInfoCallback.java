// Stand-in for the AMap SDK's INaviInfoCallback: callbacks of the route page (AmapNaviPage).
package com.amap.api.navi;

import android.view.View;

import com.amap.api.navi.model.AMapNaviLocation;

public interface INaviInfoCallback {
    View getCustomNaviView();

    View getCustomNaviBottomView();

    void onInitNaviFailure();

    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteFailure(int errorCode);

    void onStopSpeaking();

    void onReCalculateRoute(int type);

    void onExitPage(int code);

    void onStrategyChanged(int strategy);

    void onArrivedWayPoint(int index);

    void onGetNavigationText(String text);

    void onArriveDestination(boolean emulated);

    void onStartNavi(int type);

    void onLocationChange(AMapNaviLocation location);
}
