package com.du.qzd.model.api;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.du.qzd.App;
import com.cynelor.library.retroft.BaseApiImpl;

import retrofit2.Retrofit;

public class Api extends BaseApiImpl {
    /**
     * Created when the class loads. getInstance and getDefaultServer always go through this one
     * instance and its base URL.
     */
    private static Api api = new Api(RetrofitService.BASE_URL);

    /**
     * @return this app's own package name, whichever task is in front
     */
    @Override
    public  String getAppPackageName() {
            String currentAppName = App.getInstance().getPackageName();
            Log.d("lixx","当前应用:"+currentAppName);
            return currentAppName;
    }
    /**
     * Reads the version of this app's own package, as getAppPackageName returns it.
     */
    private String getVersionName() {
        PackageManager packageManager = App.getInstance().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getAppPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.e("TAG","版本号" + packageInfo.versionCode);
        Log.e("TAG","版本名" + packageInfo.versionName);
        return packageInfo.versionName;
    }
    public Api(String baseUrl) {
        super(baseUrl);
    }

    public static Retrofit getInstance() {
        return api.getRetrofit();
    }

    /**
     * @return the default server created from the shared Retrofit instance
     */
    public static RetrofitService getDefaultServer() {
        // Retrofit builds a new proxy on every call, so callers may keep the result and reuse it.
        return Api.getInstance().create(RetrofitService.class);
    }

    @Override
    public String getAppClientName() {
        return "driver";
    }
}
