/*
 * Base activity for account screens. On creation it registers with the App singleton for account
 * callbacks, applies the stored language, sends the user back to the launcher when
 * app.isNormalStart() is false, and subscribes to EventBus. While the screen is resumed, a
 * broadcast receiver watches connectivity and location-provider changes and turns them into the
 * onNetWorkConnect and onGpsOpen hooks; onPause removes it. A Lang BusEvent relabels the content
 * view and then calls exchangeLangForCode. Subclasses override the empty hooks, and onDestroy
 * undoes each registration and clears app.
 */
package com.du.qzd.views.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.du.qzd.App;
import com.du.qzd.R;
import com.du.qzd.utils.Contact;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.views.activity.LanucherActivity;
import com.du.qzd.views.dialog.ChoseServiceDialog;
import com.du.qzd.views.interfaces.OnAccountAction;
import com.cynelor.library.eventbus.BusEvent;
import com.cynelor.library.lang.util.ViewUtil;
import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.mvpbase.baseImpl.BaseActivity;
import com.cynelor.library.utils.ActivityManager;
import com.cynelor.library.widget.ChatView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

public abstract class BaseAccountActivity<P extends BasePresenter> extends BaseActivity<P> implements OnAccountAction {

    private static final String GPS_ACTION = LocationManager.PROVIDERS_CHANGED_ACTION;

    protected App app;
    ChatView debug;

    /**
     * Registered in onResume and removed in onPause. A providers-changed broadcast can come from
     * any location provider, so the GPS state is read again each time and a toast reports open or
     * closed; onGpsOpen is called only in the open case, before its toast.
     */
    BroadcastReceiver connectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().matches(GPS_ACTION)) {
                if (gpsIsOpen(context)) {
                    onGpsOpen();
                    ToastUtil.showMessage(getString(R.string.gps_is_open));
                } else {
                    ToastUtil.showMessage(getString(R.string.gps_is_close));
                }
            } else if (intent.getAction().matches(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

                NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // onNetWorkConnect fires only when mobile or Wi-Fi reports connected. Losing a
                // connection triggers nothing. A device without one of the radios has no info for it.
                if ((gprs != null && gprs.isConnected()) || (wifi != null && wifi.isConnected())) {
                    onNetWorkConnect();
                }
            }
        }
    };

    /**
     * Opens the service chooser. Picking a service stores it through app and then ends the
     * process.
     */
    private View.OnClickListener exchangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new ChoseServiceDialog().setServiceResultLisenter(new ChoseServiceDialog.OnServiceResultLisenter() {
                @Override
                public void onServiceResult(String serviceName) {
                    // valueOf throws if serviceName is not the name of a Contact.Service constant.
                    // The choice is stored first, then the process exits at once.
                    app.updateServiceTYpe(Contact.Service.valueOf(serviceName));
                    System.exit(0);
                }
            }).showDialog(BaseAccountActivity.this);
        }
    };


    /**
     * Uses the same test as the receiver: true if mobile or Wi-Fi reports connected. A null
     * NetworkInfo, as on a device without that radio, counts as not connected.
     */
    public boolean checkNetWork() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if ((gprs != null && gprs.isConnected()) || (wifi != null && wifi.isConnected())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The result depends on the GPS provider alone. The application context is used to get the
     * LocationManager, so any Context can be passed.
     */
    public boolean gpsIsOpen(Context context) {

        LocationManager manager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);

        boolean ok = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (ok ) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = App.getInstance();
        // Adds this screen as an account listener on app; onDestroy removes it.
        app.registAction(this);
        // Example: isChLanguage() true passes "zh_CN" (Locale.SIMPLIFIED_CHINESE.toString()),
        // otherwise "bo".
        app.upLanguage(this, app.isChLanguage() ? Locale.SIMPLIFIED_CHINESE.toString() : new Locale("bo").toString());

        // Must come after app is assigned, because recyleStart reads it.
        recyleStart();

        // Paired with unregister in onDestroy; eventBus is delivered on the main thread.
        EventBus.getDefault().register(this);
    }


    /**
     * After an abnormal start, every activity tracked by ActivityManager is finished and
     * LanucherActivity is opened, so the flow starts over. A normal start does nothing.
     */
    public void recyleStart() {
        if (app.isNormalStart()) {

        } else {
            ActivityManager.getAppInstance().finishAllActivity();
            Intent intent = new Intent(BaseAccountActivity.this, LanucherActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        //监听网络变化
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(GPS_ACTION);
        // Each resume registers the receiver and each pause removes it, so it reacts only while
        // this screen is in the foreground.
        registerReceiver(connectionReceiver, filter);

        if (debug != null) {
            debug.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (connectionReceiver != null)
            unregisterReceiver(connectionReceiver);
        if (debug != null) {
            debug.hide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(BusEvent busEvent) {
        // Only the Lang event is handled. The first child of the content frame is relabeled, then
        // exchangeLangForCode lets subclasses update text they set in code.
        if (busEvent.equals(BusEvent.Lang)) {
            ViewUtil.updateViewLanguage(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
            exchangeLangForCode();
        }
    }

    @Override
    protected void onDestroy() {
        // Must run before app is cleared, since it needs the reference.
        app.unRegistAction(this);
        app = null;
        if (debug != null) {
            debug.destory();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAccountOoutLogin() {
        finish();
    }

    @Override
    public void onAccountLogin() {

    }

    /**
     * Empty hook called after a language change, once the views have been relabeled.
     */
    protected void exchangeLangForCode() {

    }

    /**
     * Empty hook called on the main thread when a connectivity broadcast finds mobile or Wi-Fi
     * connected.
     */
    public void onNetWorkConnect() {

    }

    /**
     * Empty hook called when a providers-changed broadcast finds GPS enabled.
     */
    public void onGpsOpen() {

    }
}
