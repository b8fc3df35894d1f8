// Stand-in for the AMap SDK's AMapLocationClient: reports the device's GPS fixes from Android's LocationManager, or a failure while GPS is off.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * startLocation delivers the last known GPS fix (if any), then each new fix, on the main looper,
 * no more often than the option's interval. With the GPS provider off, it first delivers a failed
 * location (AMap's code 13) instead. stopLocation ends the updates.
 */
public class AMapLocationClient {
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private long interval = 2000;
    private boolean started;

    private final LocationListener gps = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    private final Runnable lastFix = new Runnable() {
        @Override
        public void run() {
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                deliver(new AMapLocation(LocationManager.GPS_PROVIDER, AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP));
                return;
            }
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                deliver(last);
            }
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        interval = option.interval;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(lastFix);
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0, gps, Looper.getMainLooper());
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(lastFix);
        manager.removeUpdates(gps);
    }

    private void deliver(Location location) {
        if (started && listener != null) {
            listener.onLocationChanged(location instanceof AMapLocation ? (AMapLocation) location : new AMapLocation(location));
        }
    }
}
