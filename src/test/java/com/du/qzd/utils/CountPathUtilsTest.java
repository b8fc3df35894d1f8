/*
 * Records a four-fix path for order "7", cuts the network off and recounts the distance through a
 * main-looper handler. The result must equal the recorded total from getTotalDis plus the straight
 * line between the first and last fixes.
 */
package com.du.qzd.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.du.qzd.testing.JobTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The trip distance recounted at drop-off, where the jumps in the recorded path are asked of AMap's route search. */
public class CountPathUtilsTest extends JobTest {

    @Test
    public void aJumpWhoseRouteSearchFailsCountsAsTheStraightLine() {
        CountPathUtils utils = CountPathUtils.getInstance(app);
        utils.createCountPath("7");
        LatLng from = new LatLng(29.65, 91.10), to = new LatLng(29.6602, 91.10);
        // Consecutive fixes are 0.01°, 0.0001° and 0.0001° of latitude apart, about 1.1 km, 11 m
        // and 11 m.
        for (LatLng fix : new LatLng[]{from, new LatLng(29.66, 91.10), new LatLng(29.6601, 91.10), to}) utils.writePoint(fix, 5, 0, 0);
        utils.shutWritePoint();
        // Clearing the active network is how this test makes the route search fail.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        List<Object[]> counted = new ArrayList<>();
        utils.countPathDistance(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj is an Object[] whose first element is the distance as a Double, as read
                // at 114.
                counted.add((Object[]) msg.obj);
            }
        }, "7");
        waitUntil("the distance", () -> !counted.isEmpty());
        // The tolerance is 0.01 m.
        assertEquals(utils.getTotalDis() + AMapUtils.calculateLineDistance(from, to), (Double) counted.get(0)[0], 0.01);
        utils.destory();
    }
}
