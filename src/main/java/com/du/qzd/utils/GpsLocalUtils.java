package com.du.qzd.utils;

import android.Manifest;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.du.qzd.R;
import com.cynelor.library.mvpbase.baseImpl.BaseActivity;
import com.cynelor.library.utils.ScreenUtils;

/**
 * Keeps the last fix in cache and hands each waiting listener one result, then forgets that
 * listener.
 */
public class GpsLocalUtils implements AMapLocationListener {
	AMapLocation cache;
	AMapLocationClient client;
	OnLocationComplete lisenter;

	public static GpsLocalUtils create(Context context) {
		return new GpsLocalUtils(context);
	}

	private GpsLocalUtils(Context context) {
		client = new AMapLocationClient(context);
		client.setLocationListener(this);
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// Requests a fix every 3000 ms. onLocationChanged stops the client after the first good
		// fix, so in practice it takes one fix per request.
		option.setInterval(3000);
		client.setLocationOption(option);
	}

	public void getLocation(final BaseActivity activity, final OnLocationComplete lisenter) {

		activity.openPermission(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION }, new BaseActivity.OnPermission() {
			@Override
			public void onOpenSuccess() {
				// Stopping before starting makes each granted request begin a fresh fix, even if
				// one is still running.
				client.stopLocation();
				client.startLocation();
				// A cached fix is answered at once and the new callback is not stored. The
				// restarted fix only refreshes the cache for the next call.
				if (cache != null) {
					lisenter.onLocationSuccess(cache);
					return;
				}
				// Only one pending listener is kept, so a second request before the first fix
				// replaces the first caller.
				GpsLocalUtils.this.lisenter = lisenter;
			}

			@Override
			public void onOpenFail() {
				ToastUtil.showMessage(ScreenUtils.getStringForSourceId(R.string.open_lcation_failt_tip));
				if (lisenter != null) {
					lisenter.onLocationFailt();
				}
			}
		});
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A failed fix (no signal or network) is neither cached nor handed on: the client goes on
		// trying, and the waiting listener gets the first good fix.
		if (location.getErrorCode() != 0) return;
		this.cache = location;
		client.stopLocation();
		if (lisenter != null) {
			lisenter.onLocationSuccess(this.cache);
			// Cleared so that later fixes do not reach the same caller again.
			lisenter = null;
		}
	}

	public interface OnLocationComplete {
		void onLocationSuccess(AMapLocation location);

		void onLocationFailt();
	}
}
