/*
 * Converts between "longitude,latitude" text and map coordinate objects.
 */
package com.du.qzd.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class GeoUtil {
	/**
	 * Null, blank, or comma-free input gives null. A non-numeric part throws NumberFormatException
	 * from Double.parseDouble.
	 */
	public static LatLng decode(String code) {
		if (code != null && !code.trim().equals("")) {
			String[] split = code.split(",");
			if (split.length < 2)
				return null;
			double longitude = Double.parseDouble(split[0]);
			double latitude = Double.parseDouble(split[1]);
			return new LatLng(latitude, longitude);
		}
		return null;
	}

	/**
	 * Reads the parts in the opposite order to decode: "30.5,114.3" gives latitude 30.5 and
	 * longitude 114.3.
	 */
	public static LatLonPoint decodePoint(String code) {
		if (code != null && !code.trim().equals("")) {
			String[] split = code.split(",");
			if (split.length < 2)
				return null;
			double longitude = Double.parseDouble(split[1]);
			double latitude = Double.parseDouble(split[0]);
			return new LatLonPoint(latitude, longitude);
		}
		return null;
	}

	/**
	 * Writes longitude first, the order decode reads back.
	 */
	public static String toCode(LatLng point) {
		return point.longitude + "," + point.latitude;
	}
}
