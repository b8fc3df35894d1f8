package com.du.qzd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TelNumMatch {

    /**
     * Mainland mobile number: 11 digits starting with 13-19.
     */
    public static boolean isValidPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * Hides the 4 digits after the first 3, e.g. 138****5678.
     */
    public static String centerEncode(String phone) {
        if (phone == null) return "";
        if (phone.length() < 7) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * @return the last n characters (the whole string when shorter)
     */
    public static String lastNum(String num, int n) {
        if (num == null) return "";
        return num.length() <= n ? num : num.substring(num.length() - n);
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void call(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
