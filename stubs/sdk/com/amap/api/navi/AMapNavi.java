// Stand-in for the AMap SDK's AMapNavi: straight-line drive routes and navigation fixes from the device's GPS.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * calculateDriveRoute joins start, waypoints and end with straight legs cut into pieces of at most
 * SEGMENT_M metres, and reports the result to the listeners on the main looper. startNavi reports
 * the device's GPS fixes (last known one first) as onLocationChange, once a second at most.
 */
public class AMapNavi {
    private static final double SEGMENT_M = 50;
    /** Route type given in results: a drive route. */
    private static final int DRIVE = 0;
    /** Error code when no start was given and the device has no fix yet. */
    public static final int ERROR_NO_START = 2;
    private static AMapNavi instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath path;
    private AMapLocationClient client;
    private int routeId;

    private AMapNavi(Context context) {
        this.context = context;
    }

    public static AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi(context.getApplicationContext());
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public AMapNaviPath getNaviPath() {
        return path;
    }

    /** A missing start means the device's last GPS fix. Returns false when there is no end. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> ways, int strategy) {
        if (to == null || to.isEmpty()) return false;
        // The strategy argument is not used here: the SDK picks among road routes by it (avoiding
        // congestion, tolls or highways, for instance), while every route here is the same
        // straight chain of legs.
        NaviLatLng start = from != null && !from.isEmpty() ? from.get(0) : lastFix();
        if (start == null) {
            post(new Event() {
                @Override
                void send(AMapNaviListener listener) {
                    listener.onCalculateRouteFailure(ERROR_NO_START);
                    listener.onCalculateRouteFailure(new AMapCalcRouteResult(ERROR_NO_START, DRIVE, "no start position"));
                }
            });
            return true;
        }
        List<NaviLatLng> stops = new ArrayList<>();
        stops.add(start);
        if (ways != null) stops.addAll(ways);
        stops.add(to.get(to.size() - 1));
        List<NaviLatLng> coords = new ArrayList<>();
        coords.add(start);
        for (int i = 1; i < stops.size(); i++) {
            NaviLatLng a = stops.get(i - 1), b = stops.get(i);
            double length = AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                    new LatLng(b.getLatitude(), b.getLongitude()));
            int pieces = Math.max(1, (int) Math.ceil(length / SEGMENT_M));
            for (int k = 1; k <= pieces; k++) {
                double f = (double) k / pieces;
                coords.add(new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f));
            }
        }
        path = new AMapNaviPath(coords);
        final int[] ids = {++routeId};
        post(new Event() {
            @Override
            void send(AMapNaviListener listener) {
                listener.onCalculateRouteSuccess(ids);
                listener.onCalculateRouteSuccess(new AMapCalcRouteResult(0, DRIVE, ""));
            }
        });
        return true;
    }

    /**
     * The type is only passed on to onStartNavi: the SDK's emulator type drives a simulated
     * position along the route, while here the fixes always come from the device's GPS.
     */
    public boolean startNavi(final int type) {
        if (path == null) return false;
        stopNavi();
        client = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(1000);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location.getErrorCode() != 0) return;
                AMapNaviLocation fix = new AMapNaviLocation(location);
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    if (listeners.contains(listener)) listener.onLocationChange(fix);
                }
            }
        });
        post(new Event() {
            @Override
            void send(AMapNaviListener listener) {
                listener.onStartNavi(type);
            }
        });
        client.startLocation();
        return true;
    }

    public void stopNavi() {
        if (client != null) {
            client.stopLocation();
            client = null;
        }
    }

    public void destroy() {
        stopNavi();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        path = null;
        instance = null;
    }

    private NaviLatLng lastFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return last == null ? null : new NaviLatLng(last.getLatitude(), last.getLongitude());
    }

    /** Sends an event to every listener registered when it runs, on the main looper. */
    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    if (listeners.contains(listener)) event.send(listener);
                }
            }
        });
    }

    private abstract static class Event {
        abstract void send(AMapNaviListener listener);
    }
}
