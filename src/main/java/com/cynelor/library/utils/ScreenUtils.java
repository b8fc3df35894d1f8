/*
 * Static helpers around one Context stored by initialize. All look-ups except PX2DP, DP2PX,
 * fullScreen and setWindowStatusBarColor read that stored field, so initialize must run before
 * them. fullScreen and setWindowStatusBarColor instead style the status bar of the activity passed
 * to them.
 */
package com.cynelor.library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen sizes, window styling and resource look-ups. The look-ups without a Context use the one
 * given to initialize (the application).
 */
public class ScreenUtils {

    private static Context context;

    public static void initialize(Context ctx) {
        // Storing the application context keeps an Activity out of the static field. A context
        // that returns no application context is stored as it is.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float PX2DP(int px, Context ctx) {
        // At density 2.0, 90 px gives 45 dp. Neither conversion rounds its result.
        return px / ctx.getResources().getDisplayMetrics().density;
    }

    public static float DP2PX(int dp, Context ctx) {
        return dp * ctx.getResources().getDisplayMetrics().density;
    }

    public static int getDimssionById(int id) {
        // getDimensionPixelSize rounds the dimension to whole pixels.
        return context.getResources().getDimensionPixelSize(id);
    }

    public static int getColorById(int id) {
        return ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawableById(int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /**
     * @return the string, or null when id is null or 0 (a code without a message)
     */
    public static String getStringForSourceId(Integer id) {
        // Unboxing a null Integer would throw, so null is tested before the comparison with 0.
        if (id == null || id == 0) return null;
        return context.getString(id);
    }

    public static int getStatusBarHeight() {
        // The height is read from the platform's own dimen by name. When that resource is absent
        // the lookup gives 0 and the method returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Lays the content out under a transparent status bar, keeping the system-UI flags already set.
     */
    public static void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // FLAG_TRANSLUCENT_STATUS would lay the system tint over the bar, so it is cleared.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setWindowStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // colorRes is a colour resource id resolved against the activity, not a colour value.
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
