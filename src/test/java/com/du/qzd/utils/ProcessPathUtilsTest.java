package com.du.qzd.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Snapping the driver onto the planned route (AMapNaviUtil's segment loop). Real routes may have legs longer than
 * the stand-in's 50 m pieces, where the nearest-endpoint branch decides.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessPathUtilsTest {

    @Test
    public void aDriverJustBehindTheStartOfALongFirstLegIsOnTheRoute() throws Exception {
        List<Integer> replies = new ArrayList<>();
        ProcessPathUtils utils = ProcessPathUtils.create();
        utils.setHandlerCall(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.what);
            }
        });
        List<LatLng> route = new ArrayList<>(Arrays.asList(new LatLng(29.65, 91.10), new LatLng(29.66, 91.10), new LatLng(29.66, 91.101)));
        utils.setupDate(route);
        utils.nextStep(new LatLng(29.64996, 91.10));   // 4.4 m before the start of a 1.1 km leg
        for (int i = 0; i < 500 && replies.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        utils.stop();
        assertEquals("[153]", replies.toString());
        assertEquals(3, route.size());
    }
}
