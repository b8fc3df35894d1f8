/*
 * Builds a per-device code from ANDROID_ID, falling back to the joined build properties, and
 * returns it as an MD5 hex string.
 */
package com.du.qzd.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.du.qzd.App;

import java.security.MessageDigest;

public class NetUtils {

    /**
     * @return a per-device id: MD5 (hex) of ANDROID_ID, or of the build properties when there is none
     */
    public static String createOnlyCode() {
        Context context = App.getInstance();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0) {
            // The build properties are joined with no separator, so devices of the same model
            // share this fallback value.
            id = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each of the 16 digest bytes becomes two lowercase hex digits (byte -1 gives ff),
                // so a successful result has 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return id;
        }
    }
}
