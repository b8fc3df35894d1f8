/*
 * Replays a list of coordinates as simulated fixes. Each point is wrapped in an AMapLocation and
 * passed to the listener. A Handler message with what=153 then schedules the next point three
 * seconds later, until the list runs out. Without init, the index still advances but nothing is
 * delivered.
 */
package com.du.qzd.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;

import java.util.Date;
import java.util.List;

public class LocationUtils {
	Activity context;
	AMapLocationListener lisener;
	List<LatLng> step;
	int stepIndex;

	public void init(final Activity activity, AMapLocationListener lisener) {
		context = activity;
		this.lisener = lisener;
	}

	/**
	 * Cancels any pending step first, so two replays never interleave. Playback then restarts at
	 * index 0, and the first point is delivered at once.
	 */
	public void setUpData(List<LatLng> step) {
		shutDown();
		this.step = step;
		stepIndex = 0;
		startSend();
	}

	public void startSend() {
		nextStep();
	}

	/**
	 * Removes only the pending step; stepIndex is kept, so a later startSend resumes where
	 * playback stopped.
	 */
	public void shutDown() {
		handler.removeMessages(153);
	}

	private void nextStep() {
		// step must already be set by setUpData; on a fresh instance startSend throws
		// NullPointerException. An empty list sends nothing and schedules nothing.
		if (stepIndex < step.size()) {
			if (lisener != null) {
				LatLng latLng = step.get(stepIndex);
				Location location = new Location("gps");
				location.setLatitude(latLng.latitude);
				location.setLongitude(latLng.longitude);
				// Every point gets the same altitude, bearing, speed and accuracy; only the
				// position and times change.
				location.setAltitude(30);
				location.setBearing(180);
				location.setSpeed(10);
				location.setAccuracy(1f);
				location.setTime(new Date().getTime());
				// setElapsedRealtimeNanos exists only from API 17 on; older devices skip it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
				}
				lisener.onLocationChanged(new AMapLocation(location));
			}
			stepIndex++;
			Log.i(LocationUtils.class.getSimpleName(), "stepIndex = " + stepIndex);
			handler.sendEmptyMessageDelayed(153, 3 * 1000);
		}
	}

	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that builds this
	 * object. That thread must have a Looper, otherwise construction throws.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			nextStep();
		}
	};
}
