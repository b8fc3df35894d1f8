/*
 * Call setHandlerCall and setupDate first, then nextStep once per position. nextStep only queues
 * the point. All trimming runs later on the worker looper, on the caller's own list, so the caller
 * must not change that list while steps are pending. After stop, queued points are no longer
 * handled.
 */
package com.du.qzd.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.cynelor.library.utils.DUMath;

import java.util.List;

/**
 * Snaps each position to a polyline on its own thread. It trims the list in place and sends the
 * same list back with what=153. A position 10 m or more from the route is sent alone with
 * what=151.
 */
public class ProcessPathUtils {
	Handler handler;
	HandlerThread handlerThread = new HandlerThread("process-path");
	List<LatLng> paths;
	Handler handlerCall;
	public static ProcessPathUtils create() {
		return new ProcessPathUtils();
	}
	private ProcessPathUtils() {
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Messages whose obj is null or not a LatLng are dropped without reply.
				if (!(msg.obj instanceof LatLng)) {
					return;
				}
				// With no path set, nothing is sent back at all.
				if (paths==null||paths.size()==0) {
					return;
				}
				// Read once: stop() may clear the field on another thread meanwhile.
				Handler handlerCall = ProcessPathUtils.this.handlerCall;
				if (handlerCall == null) return;
				// A single point is duplicated and the position is ignored. On the next call the
				// two equal points are 0 m apart, so the size-2 branch drops one again.
				if (paths.size() == 1) {
					paths.add(paths.get(0));
					Message message = handlerCall.obtainMessage();
					message.obj = paths;
					message.what = 153;
					handlerCall.sendMessage(message);
					return;
				}
				if (paths.size()==2) {
					double distance = AMapUtils.calculateLineDistance(paths.get(0), paths.get(1));
					// Two points closer than 3 m: the first is dropped and the position is
					// ignored.
					if (distance<3.0) {
						paths.remove(0);
						Message message = handlerCall.obtainMessage();
						message.obj = paths;
						message.what = 153;
						handlerCall.sendMessage(message);
						return;
					}
				}
				LatLng latLng = (LatLng) msg.obj;
				float[] distance = new float[paths.size()];
				final int LatLngOnline = 0;
				final int LatLngFirst = 1;
				final int LatLngSessont = 2;
				// 999 is the starting minimum. If every candidate is farther than that,
				// shortDistance stays 999 and the 10 m test below sends what=151.
				double shortDistance=999;
				int nearestIndex=-1;
				int type=LatLngOnline;
				LatLng processLatLng=null;
				for (int i = 0; i < paths.size()-1; i++) {
					LatLng segmentStart = paths.get(i);
					LatLng segmentEnd = paths.get(i + 1);
					// The two returned values are used as the latitude and longitude of a foot
					// point on segment i to i+1.
					double[] footXY = DUMath.pointDLine(segmentStart.latitude, segmentStart.longitude, segmentEnd.latitude, segmentEnd.longitude, latLng.latitude, latLng.longitude);
					LatLng foot=new LatLng(footXY[0],footXY[1]);

					double maxX = Math.max(segmentStart.latitude, segmentEnd.latitude);
					double minX = Math.min(segmentStart.latitude, segmentEnd.latitude);
					double maxY = Math.max(segmentStart.longitude, segmentEnd.longitude);
					double minY = Math.min(segmentStart.longitude, segmentEnd.longitude);

					// The foot counts as on the segment when it lies inside the segment's bounding
					// box, edges included.
					boolean online=foot.latitude>=minX&&foot.latitude<=maxX&&foot.longitude<=maxY&&foot.longitude>=minY;

					if (online){//test for match online
						distance[i] = AMapUtils.calculateLineDistance(foot, latLng);
						// With <=, a later segment wins a tie.
						if (distance[i]<=shortDistance) {
							shortDistance = distance[i];
							type=LatLngOnline;
							nearestIndex = i + 1;
							processLatLng=foot;
						}
					}else{//test for frist or session Latlng
						float toStart = AMapUtils.calculateLineDistance(segmentStart, latLng);
						float toEnd = AMapUtils.calculateLineDistance(segmentEnd, latLng);
						// Off the segment, the nearer end is used; type records which end it was.
						if (toStart>toEnd) {// closer to the second point
							distance[i] = toEnd;
							if (distance[i]<=shortDistance) {
								shortDistance = distance[i];
								type=LatLngSessont;
								nearestIndex = i + 1;
								processLatLng=null;
							}
						}else{// closer to the first point
							distance[i] = toStart;
							if (distance[i]<=shortDistance) {
								shortDistance = distance[i];
								type=LatLngFirst;
								nearestIndex = i + 1;
								processLatLng=null;
							}
						}
					}
				}
				Log.i(ProcessPathUtils.class.getSimpleName(),"Process short Distance "+shortDistance);
				if (shortDistance >= 10) {
					Message message = handlerCall.obtainMessage();
					message.what = 151;
					message.obj = latLng;
					handlerCall.sendMessage(message);
					return;
				}
				if (nearestIndex == -1) return;
				if (type==LatLngOnline) {
					// Example: path A,B,C with the nearest foot P on A–B gives nearestIndex=1. Inserting
					// gives A,P,B,C, and removing one point leaves P,B,C.
					paths.add(nearestIndex, processLatLng);
				}else if (type ==LatLngSessont){
					// Nearest to the end of segment i: nearestIndex = i+1 already drops everything
					// before that end. For example, i=0 on A,B,C leaves B,C.
					;
				}else{
					// Nearest to the start of segment i: step back one, so that start becomes the
					// head. For example, i=1 on A,B,C leaves B,C.
					nearestIndex=nearestIndex-1;
				}
				// Drops nearestIndex points from the front of the shared list, in place.
				for (int i=nearestIndex;i>0;i--) {
					paths.remove(0);
				}
				Message message = handlerCall.obtainMessage();
				message.obj = paths;
				message.what = 153;
				handlerCall.sendMessage(message);
			}
		};
	}


	/**
	 * Replies are handled on this handler's thread. While it is null, steps return without any
	 * reply.
	 */
	public void setHandlerCall(Handler handlerCall) {
		this.handlerCall = handlerCall;
	}
	/**
	 * The receiver ignores what=1 and checks only the type of obj.
	 */
	public void nextStep(LatLng latLng) {
		Message message = handler.obtainMessage();
		message.what = 1;
		message.obj = latLng;
		handler.sendMessage(message);
	}

	/**
	 * Keeps the reference itself; later replies carry this same list object.
	 */
	public void setupDate(List<LatLng> paths) {
		this.paths=paths;
	}

	/**
	 * A quit HandlerThread cannot be started again, so this instance cannot be reused after stop.
	 */
	public void stop() {
		if (handlerThread!=null) {
			handlerThread.quit();
		}
		handlerCall=null;
	}
}
