package com.du.qzd.model.api;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.du.qzd.App;
import com.cynelor.library.retroft.BaseApiImpl;

import java.util.List;

import retrofit2.Retrofit;

public class Api extends BaseApiImpl {
    /**
     * Created when the class loads. getInstance and getDefaultServer always go through this one
     * instance and its base URL.
     */
    private static Api api = new Api(RetrofitService.BASE_URL);

    /**
     * @return package name of the top activity of the most recent task
     */
    @Override
    public  String getAppPackageName() {
            ActivityManager systemService = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for at most one task, the most recent.
            List<ActivityManager.RunningTaskInfo> runningTasks = systemService.getRunningTasks(1);
            ActivityManager.RunningTaskInfo currentAppTask = runningTasks.get(0);
            ComponentName currentAppName = currentAppTask.topActivity;
            Log.d("lixx","当前应用:"+currentAppName.getPackageName());
            return currentAppName.getPackageName();
    }
    /**
     * Reads the version of whatever package getAppPackageName returns, which is the package of the
     * top activity of the most recent task.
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
