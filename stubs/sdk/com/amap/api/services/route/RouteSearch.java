// Stand-in for the AMap SDK's RouteSearch: answers a drive route query with the straight line between its points, or fails while the device has no network.
package com.amap.api.services.route;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    /** Result code of a successful search, as the callers check it. */
    private static final int SUCCESS = 1000;
    /** Result code when AMap's servers can't be reached (unknown host). */
    private static final int UNKNOWN_HOST = 1804;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ConnectivityManager connectivity;
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
        connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * One path of one step from the start to the end, its length the great-circle distance; answered on the main looper.
     * Without a connected network the answer is UNKNOWN_HOST with no result.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        final boolean reached = network != null && network.isConnected();
        LatLonPoint from = query.getFromAndTo().getFrom(), to = query.getFromAndTo().getTo();
        float distance = AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
                new LatLng(to.getLatitude(), to.getLongitude()));
        DriveStep step = new DriveStep(distance, Arrays.asList(from, to));
        final DriveRouteResult result = new DriveRouteResult(query, Collections.singletonList(new DrivePath(Collections.singletonList(step))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(reached ? result : null, reached ? SUCCESS : UNKNOWN_HOST);
                }
            }
        });
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        /** Only the start and end are used: mode, passed points and areas/roads to avoid have no effect here. */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy, List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }
}
