// Stand-in for the AMap SDK's MovingPointOverlay: moves a marker along points over a set time, on the main looper.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * startSmoothMove walks the marker along the points at even speed over the total duration,
 * telling the listener the distance (m) still to go after each step; the last call passes 0.
 */
public class MovingPointOverlay {
    private static final long STEP_MS = 100;
    private final Marker marker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MoveListener listener;
    private long duration = 10000;
    private List<LatLng> points = new ArrayList<>();
    private double total;
    private long startTime;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            double done = duration <= 0 ? total : total * Math.min(1.0, (double) elapsed / duration);
            marker.setPosition(pointAt(done));
            if (done < total) {
                handler.postDelayed(this, STEP_MS);
            }
            if (listener != null) {
                listener.move(total - done);
            }
        }
    };

    public MovingPointOverlay(AMap map, Marker marker) {
        this.marker = marker;
    }

    public void setMoveListener(MoveListener listener) {
        this.listener = listener;
    }

    public void setTotalDuration(int seconds) {
        duration = seconds * 1000L;
    }

    public void setPosition(LatLng position) {
        marker.setPosition(position);
    }

    public LatLng getPosition() {
        return marker.getPosition();
    }

    public void setPoints(List<LatLng> points) {
        handler.removeCallbacks(step);
        this.points = new ArrayList<>(points);
        total = 0;
        for (int i = 1; i < this.points.size(); i++) {
            total += AMapUtils.calculateLineDistance(this.points.get(i - 1), this.points.get(i));
        }
        if (!this.points.isEmpty()) {
            marker.setPosition(this.points.get(0));
        }
    }

    public void startSmoothMove() {
        handler.removeCallbacks(step);
        if (points.isEmpty()) return;
        startTime = SystemClock.uptimeMillis();
        handler.post(step);
    }

    /** The point the given distance along the path. */
    private LatLng pointAt(double distance) {
        for (int i = 1; i < points.size(); i++) {
            LatLng a = points.get(i - 1), b = points.get(i);
            double length = AMapUtils.calculateLineDistance(a, b);
            if (distance <= length && length > 0) {
                double f = distance / length;
                return new LatLng(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f);
            }
            distance -= length;
        }
        return points.get(points.size() - 1);
    }

    public interface MoveListener {
        void move(double distance);
    }
}
