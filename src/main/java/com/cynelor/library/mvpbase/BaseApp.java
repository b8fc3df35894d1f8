/*
 * Application base that stores itself in a static field during onCreate. getInstance returns it
 * cast to the caller's subclass type, and it is null before onCreate runs.
 */
package com.cynelor.library.mvpbase;

import android.app.Application;

public class BaseApp extends Application {
    protected boolean NormalStart = false;
    protected static BaseApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public boolean isNormalStart() {
        return NormalStart;
    }

    public void setNormalStart(boolean normalStart) {
        NormalStart = normalStart;
    }

    public static <T extends BaseApp> T getInstance() {
        return (T) instance;
    }
}
