package com.du.qzd.utils;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviLatLng;
import com.du.qzd.testing.JobTest;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The navigation helper's reporting cycle, when AMap's navigation reroutes (it reports the new route as it did the first). */
public class AMapNaviUtilTest extends JobTest {

    @Test
    public void aRerouteKeepsOneReportingCycleAndItsPoints() {
        List<String> routes = new ArrayList<>(), segments = new ArrayList<>(), cycles = new ArrayList<>();
        AMapNaviUtil navi = new AMapNaviUtil(app, 3000, (AMapNaviUtil.INaviPathInfoLisener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AMapNaviUtil.INaviPathInfoLisener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("searchPathSuccess")) routes.add(args[0].toString());
                    if (method.getName().equals("onSegmentPoints")) segments.add((String) args[1]);
                    if (method.getName().equals("wraningInfo") && ((String) args[0]).startsWith("Nav:cp=")) cycles.add((String) args[0]);
                    return null;
                }));
        setPosition(29.65, 91.10);
        navi.startRouteRode(null, Collections.singletonList(new NaviLatLng(29.652, 91.104)));
        waitUntil("the route", () -> !routes.isEmpty());
        navi.startNavi();
        advance(1000);
        setPosition(29.651, 91.102);
        // the driver leaves the route: AMap plans a new one and reports it as it did the first
        navi.onCalculateRouteSuccess(new AMapCalcRouteResult(0, 0, ""));
        advance(6000);
        assertEquals("[91.1,29.65,91.102,29.651]", segments.toString());
        assertEquals(2, cycles.size());
        navi.destory();
        CountPathUtils.getInstance(app).destory();
    }
}
