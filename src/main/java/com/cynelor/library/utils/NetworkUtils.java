/*
 * Asks the system ConnectivityManager, reached through the BaseApp singleton, whether the active
 * network is connected.
 */
package com.cynelor.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cynelor.library.mvpbase.BaseApp;

public class NetworkUtils {

    /**
     * @return true when the application's active network is connected
     */
    public static boolean isNetworkAvailable() {
        BaseApp app = BaseApp.getInstance();
        // Before BaseApp has an instance, or when there is no connectivity service, the answer is
        // false rather than an exception.
        if (app == null) return false;
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
