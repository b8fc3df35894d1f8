/*
 * Runs the driver's home screen: it shows earnings figures, switches between receiving and not
 * receiving orders, and polls the server for the driver's state while receiving. Location fixes
 * from the AMap client fill localPoint, and the first fix posts handler message 3, which asks the
 * presenter for the detail. onGetDetail then fills the figures, connects the socket and, depending
 * on intentCode, starts polling, starts receiving or stops. Polling runs through handler message
 * 2, which sends at most one driverRefresh per 3000 ms; onDriverRefresh either reschedules it,
 * opens InTaskActivity when an order arrives, or shows the stopped state. The flags sendCarState,
 * isInitizelied, isRefreshState and refresTag are shared by the handler, the presenter callbacks
 * and the lifecycle methods.
 */
package com.du.qzd.views.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.du.qzd.App;
import com.du.qzd.R;
import com.du.qzd.model.bean.CountpriceBean;
import com.du.qzd.model.bean.DriverRefreshBean;
import com.du.qzd.model.bean.PopAdsBean;
import com.du.qzd.model.bean.TopicBean;
import com.du.qzd.model.bean.UserDetailBean;
import com.du.qzd.model.net.SocketManager;
import com.du.qzd.presenter.contact.MainActContact;
import com.du.qzd.presenter.presenter.MainActPresenter;
import com.du.qzd.utils.Contact;
import com.du.qzd.utils.Field;
import com.du.qzd.utils.GeoUtil;
import com.du.qzd.utils.GpsLocalUtils;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.utils.ValueFormat;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.du.qzd.views.dialog.ActiveDialog;
import com.du.qzd.views.dialog.DebtDialog;
import com.du.qzd.views.dialog.TextAskDialog;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.du.qzd.views.interfaces.OnAccountAction;
import com.du.qzd.views.jpush.JPushManager;
import com.cynelor.library.eventbus.BusEvent;
import com.cynelor.library.mvpbase.baseImpl.BaseActivity;
import com.cynelor.library.utils.ScreenUtils;
import com.orhanobut.logger.Logger;

import io.socket.emitter.Emitter;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页
 */
public class MainActivity extends BaseAccountActivity<MainActContact.presenter> implements MainActContact.view, Emitter.Listener, AMapLocationListener, OnAccountAction {


    /**
     * Shows fast_money from the detail JSON rounded to two places, set by onGetDetail and
     * exchangeLangForCode.
     */
    @BindView(R.id.tv_total_in)
    TextView tvTotalIn;
    /**
     * Shows the detail's total, rounded to two places, inside the unit_rmb1 format.
     */
    @BindView(R.id.tv_today_in)
    TextView tvTodayIn;
    /**
     * Start/stop button: onStartFastDriver widens it to dim313dp with stop_order text, and
     * onStopFastDrivers narrows it to dim150dp with click_rev_order text.
     */
    @BindView(R.id.content)
    TextView content;
    /**
     * Shows the detail's ordernum inside the unit_order format.
     */
    @BindView(R.id.tv_order_sum)
    TextView tvOrderSum;

    String[] areas;

    private static final String TAG = "MainActivity";

    /**
     * True while the driver is receiving orders; it picks the branch in startRevOrder, onPause and
     * onResume, and it is the one value saved across recreation.
     */
    boolean sendCarState = false;
    /**
     * Set once the first driverRefresh answer has put the screen into its starting state, so later
     * status 1 or 2 answers skip that start-up work.
     */
    boolean isInitizelied = false;
    /**
     * Starts true so handler messages are dropped until onResume clears it.
     */
    boolean activityPause = true;

    /**
     * True while a driverRefresh request is out, so another message 2 sends nothing until the
     * answer or error clears it.
     */
    boolean isRefreshState = false;
    /**
     * Time in ms of the last driverRefresh sent, or -1 for none; message 2 is dropped within 3000
     * ms of it.
     */
    long refresTag = -1;
    /**
     * Taken from the "data" extra and read once by onGetDetail: -1 polls, 1 starts receiving, 0
     * asks to stop, and it is then reset to -1.
     */
    int intentCode = -1;

    /**
     * Last detail JSON, kept so exchangeLangForCode can redraw the figures in the new language
     * without a new request.
     */
    String driverDetail;

    /**
     * Last successful fix; null before the first one and cleared on pause when not receiving, and
     * while null startRefreshState and the account-centre click do nothing.
     */
    LatLng localPoint = null;
    AMapLocationClient client;
    SocketManager socketManager;

    /**
     * All polling, detail and socket work is queued here, so removeMessages in stopRefreshState
     * and onDestroy can cancel what is pending.
     */
    Handler handler = new MainHandler();

    String print = "";
    static int staticCount;
    int startCount = 0;

    /**
     * Resets every flag to the not-receiving state; onCreate calls it before building the location
     * client, so the null client set here is replaced right away.
     */
    private void initParams() {
        sendCarState = false;
        isInitizelied = false;
        activityPause = true;

        isRefreshState = false;
        refresTag = -1;

        localPoint = null;
        driverDetail = null;
        client = null;
    }

    /**
     * what 1 is a socket payload, 2 a driverRefresh poll and 3 a detail request. Every message is
     * dropped once destroyed or while activityPause is set, and activityPause is cleared in
     * onResume.
     */
    class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (isDestroyed() || activityPause) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // The payload is parsed as JSON and passed to onSocket; any exception from
                    // that is caught and the message ends there.
                    String obj = (String) msg.obj;
                    Logger.d(obj);
                    try {
                        onSocket(JSON.parseObject(obj));
                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    // A request is already out; its answer in onDriverRefresh or onErrorCode posts
                    // the next poll.
                    if (isRefreshState) {
                        return;
                    }
                    // Example: a poll sent at t=10000 ms sets refresTag, so a message 2 at t=12000
                    // is dropped (2000 < 3000) while one at t=13000 goes ahead.
                    if (refresTag != -1) {
                        if (System.currentTimeMillis() - refresTag < 3000) {
                            return;
                        }
                    }
                    // Both gates are set before the request, so a second message 2 queued
                    // meanwhile is dropped.
                    refresTag = System.currentTimeMillis();
                    isRefreshState = true;
                    startRefreshState();
                    break;
                case 3:
                    //获取状态
                    presenter.getDetail();
                    break;
            }
        }
    }

    /**
     * Socket callback registered under "qzd" in onGetDetail; only the first argument is used, as
     * text, and it is posted as message 1 so the parsing runs through the handler rather than in
     * the caller.
     */
    @Override
    public void call(Object... args) {
        if (args == null || args.length == 0) {
            return;
        }
        String payload = args[0].toString();
        Message message = handler.obtainMessage();
        message.what = 1;
        message.obj = payload;
        handler.sendMessage(message);
    }

    private void onSocket(JSONObject object) {
        JSONObject info = object.getJSONObject("info");
        info.getIntValue("status");
        object.getIntValue("code");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.act_main);
        ScreenUtils.fullScreen(this);
        setHead(R.id.rl_head);

        initParams();

        // Once started, the client reports to onLocationChanged every 3000 ms in high-accuracy
        // mode; it is started from onResume and locationCurrentCity.
        socketManager = new SocketManager(this);
        client = new AMapLocationClient(context);
        client.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(3000);
        client.setLocationOption(option);

        // tv_unit is shown for Chinese and tv_unit_bo otherwise; exchangeLangForCode repeats this
        // after a language switch.
        findViewById(R.id.tv_unit).setVisibility(app.isChLanguage() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_unit_bo).setVisibility(!app.isChLanguage() ? View.VISIBLE : View.GONE);

        // With no extra this is -1, so onGetDetail starts polling rather than starting or stopping
        // receiving.
        intentCode = getIntent().getIntExtra("data", -1);

        // Registered so onAccountOoutLogin can close this screen; it is unregistered on the back
        // key and on logout.
        app.registAction(this);

        init();

        print += "启动次数：" + startCount + ",累计次数：" + staticCount + ", onStart()\n";
        Log.d(MainActivity.class.getSimpleName(), "MainActivity onCreate()");

        // Language code 1 for Chinese and 2 otherwise; the answer arrives in onPopsWin.
        presenter.getPops(2, app.isChLanguage() ? 1 : 2);

        // Only free drivers ask for the topic, whose answer sets the push alias and tags in
        // onGettopic.
        if (isFreeDrive()) {
            presenter.getTopic("2");
        }
    }

    @Override
    protected void initLanguage() {
        super.initLanguage();
    }

    /**
     * Called by onCreate and onNewIntent: clearing isInitizelied makes the next driverRefresh
     * answer redo the start-up work, and a location request follows under a loading indicator.
     */
    private void init() {
        isInitizelied = false;
        //获取当前城市
        locationCurrentCity();

        ToastUtil.showLoading(this);
        Log.i("Loading", "onCreate");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(MainActivity.class.getSimpleName(), "onRestart()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(MainActivity.class.getSimpleName(), "onStart()");
    }

    /**
     * isdriver 1 or 3 counts as a free driver; any other value, for example 2, leads onGetDetails
     * to the authentication dialog. The app's user detail must be set before this is called.
     */
    public boolean isFreeDrive() {
        int isdriver = app.getUserDetail().getIsdriver();
        return isdriver == 1 || isdriver == 3;
    }

    /**
     * Used by DebtDialog: confirming opens DriverRechargeActivity and cancelling opens
     * BlanceActivity.
     */
    BaseDialogFragment.ChoseLisener lisener = new BaseDialogFragment.ChoseLisener() {
        @Override
        public void onSelectOk() {
            Intent intent = new Intent(MainActivity.this, DriverRechargeActivity.class);
            startActivity(intent);
        }

        @Override
        public void onSelectCanel() {
            Intent intent = new Intent(MainActivity.this, BlanceActivity.class);
            startActivity(intent);
        }
    };



    @OnClick({R.id.iv_menu, R.id.content, R.id.tv_rule,
            R.id.tv_car_owner, R.id.iv_msg,
            R.id.tv_today_in, R.id.tv_desc3,
            R.id.tv_order_sum, R.id.tv_desc2, R.id.tv_cash_out})
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_menu://账户中心
                // The account centre gets localPoint as START_POINT in onDriverInfoCenter, so this
                // waits for a first fix.
                if (localPoint == null) {
                    return;
                }
                ToastUtil.showLoading(this);
                Log.i("Loading", "OnClick->iv_menu");
                presenter.getDriverInfoCenter();
                break;
            case R.id.iv_msg://点击更改语言
                // After the language switch the Lang event is posted so other screens redraw their
                // text.
                app.exChangeLanguage(this);
                EventBus.getDefault().post(BusEvent.Lang);
                break;
            case R.id.content://开始抢单
                // Fresh user details are fetched first; onGetDetails then either toggles receiving
                // or offers authentication.
                ToastUtil.showLoading(this);
                presenter.getDetails();
                break;
            case R.id.tv_desc3:
            case R.id.tv_today_in://打开今日流水
                startActivity(new Intent(this, TradeFastLogActivity.class));
                break;
            case R.id.tv_car_owner://跳转网页
                // Does nothing until onPopsWin has stored a PopAdsBean.
                PopAdsBean popAdsBean = App.getBaseData().getPopAdsBean();
                if (popAdsBean == null) {
                    break;
                }
                // The link is chosen by language: l_url for Chinese, l_url_lang otherwise.
                if (app.isChLanguage()) {
                    LoadWebActivity.startUrl(this, popAdsBean.getL_url());
                } else {
                    LoadWebActivity.startUrl(this, popAdsBean.getL_url_lang());
                }

                break;
            case R.id.tv_order_sum:
            case R.id.tv_desc2:
                intent = new Intent(this, HistoryOrderActivity.class);
                // HistoryOrderActivity is opened with data 1.
                intent.putExtra("data", 1);
                startActivity(intent);
                break;
            case R.id.tv_cash_out:
                startActivity(new Intent(this, WithDrawCashActivity.class));
                break;
            case R.id.tv_rule:
                // Takes a one-off fix and asks for the price rule at that coded position; if the
                // fix fails nothing is sent and no loading is shown.
                app.getGpsLocalUtils().getLocation(this, new GpsLocalUtils.OnLocationComplete() {
                    @Override
                    public void onLocationSuccess(AMapLocation aMapLocation) {
                        LatLng start = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        ToastUtil.showLoading(MainActivity.this);
                        presenter.getCountPriceRule(GeoUtil.toCode(start));
                    }

                    @Override
                    public void onLocationFailt() {
                    }
                });

                break;
        }
    }

    /**
     * Toggles receiving: starts when not receiving, otherwise asks the server to stop; the loading
     * shown here is hidden by onStartFastDriver, onStopFastDrivers, onDriverRefresh or
     * onErrorCode.
     */
    private void startRevOrder() {
        ToastUtil.showLoading(this);
        Log.i("Loading", "startRevOrder");
        if (!sendCarState) {
            startFastOrder();
        } else {
            presenter.stopFastDrivers();
        }
    }

    /**
     * Uses a one-off fix rather than localPoint, so it works before the client's first fix; a
     * failed fix sends nothing.
     */
    private void startFastOrder() {
        app.getGpsLocalUtils().getLocation(MainActivity.this, new GpsLocalUtils.OnLocationComplete() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                LatLng start = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                presenter.startFastDrivers(GeoUtil.toCode(start), 0, 0);
            }

            @Override
            public void onLocationFailt() {

            }
        });
    }

    @Override
    public MainActContact.presenter initPresenter() {
        return new MainActPresenter(this);
    }

    /**
     * On back, the account registration is dropped before the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (app != null) {
                app.unRegistAction(this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //更新状态
    @Override
    public void onDriverRefresh(DriverRefreshBean bean) {
        // The in-flight gate is cleared first so the next message 2 can send; a null status hides
        // loading and schedules no further poll.
        isRefreshState = false;
        if (bean.getStatus() == null) {
            //请求失败
            ToastUtil.hideLoading();
            return;
        }
        switch (bean.getStatus()) {
            // Status 1: the first such answer after init switches to the started state, and each
            // one posts the next poll 3000 ms later.
            case "1":
                if (!isInitizelied) {
                    onStartFastDriver();
                    sendCarState = true;
                    isInitizelied = true;
                    ToastUtil.hideLoading();
                }
                handler.sendEmptyMessageDelayed(2, 3000);
                break;
            case "2":
                // Status 2 without an order is handled like status 1.
                if (bean.getOrder() == null) {
                    if (!isInitizelied) {
                        onStartFastDriver();
                        sendCarState = true;
                        isInitizelied = true;
                        ToastUtil.hideLoading();
                    }
                    handler.sendEmptyMessageDelayed(2, 3000);
                    return;
                }
                if (!isInitizelied) {
                    sendCarState = true;
                    isInitizelied = true;
                    ToastUtil.hideLoading();
                }
                // With an order, stopRefreshState clears sendCarState and queued polls before
                // finish, so onPause then stops location and InTaskActivity receives the bean as
                // JSON plus the coded position.
                stopRefreshState();

                Intent intent = new Intent(this, InTaskActivity.class);
                intent.putExtra("data", JSON.toJSONString(bean));
                intent.putExtra("START_POINT", GeoUtil.toCode(localPoint));
                startActivity(intent);
                finish();

                break;
            case "4":
                // 重新发起
                startFastOrder();
                break;
            case "3"://停止拼单
                // Init is marked done so later answers skip start-up, and the stopped button is
                // shown with false, so nothing is announced.
                sendCarState = false;
                isInitizelied = true;
                ToastUtil.hideLoading();
                onStopFastDrivers(false);
                break;
        }
    }

    @Override
    public void onFastInfo(int total, int orderNum) {

    }

    @Override
    public void onGetDetail(String json) {
        driverDetail = json;
        JSONObject object = JSON.parseObject(json);

        float fastCount = object.getFloatValue("fast_money");
        if (app.getUserDetail() != null) {
            app.getUserDetail().setFast_money(fastCount);
            // The socket is connected with the user id and socket token on each detail answer, and
            // its messages reach call.
            socketManager.connect(Contact.ServerIP, app.getUserDetail().getUserid(), app.getUserDetail().getSockettoken());
            socketManager.addLisener("qzd", this);
        }

        float count = object.getFloatValue("total");
        tvTotalIn.setText(ValueFormat.toRoundFix(fastCount, 2));
        tvTodayIn.setText(String.format(getString(R.string.unit_rmb1), ValueFormat.toRoundFix(count, 2)));
        int orderNum = object.getIntValue("ordernum");
        tvOrderSum.setText(String.format(ScreenUtils.getStringForSourceId(R.string.unit_order), orderNum));

        // A balance of -10.00 or less, for example -12.5, shows the debt dialog and returns before
        // intentCode is read, so neither polling nor receiving starts; -9.99 carries on.
        if (fastCount <= -10.00f) {
            ToastUtil.hideLoading();
            //弹框提示
            DebtDialog dialog = new DebtDialog();
            dialog.setDebtCount(fastCount);
            dialog.setLisener(lisener);
            dialog.show(getSupportFragmentManager(), "DebtDialog");
            return;
        }

        // Both gates are reset before sending, so this message 2 is not dropped by the 3000 ms gap
        // or a leftover in-flight flag.
        if (intentCode == -1) {
            refresTag = -1;
            isRefreshState = false;
            handler.sendEmptyMessage(2);
        } else if (intentCode == 1) {
            startFastOrder();
        } else if (intentCode == 0) {
            presenter.stopFastDrivers();
        }
        // Consumed once, so a later detail answer, for example from onResume's message 3, only
        // polls.
        intentCode = -1;
    }

    @Override
    public void onUploadHead(String headPath) {

    }

    @Override
    public void onGetDetails(UserDetailBean details) {
        // Stores the new details before isFreeDrive reads them.
        ToastUtil.hideLoading();
        app.setUserDetail(details);
        if (isFreeDrive()) {
            //开始获取当前位置抢单
            startRevOrder();
        } else {
            //跳转鉴权
            TextAskDialog dialog = new TextAskDialog();
            dialog.showTitleImg(false)
                    .setMessage(getString(R.string.isnt_freedriver_is_need_auth))
                    .setTitlePos(Gravity.CENTER_VERTICAL)
                    .setLisener(new BaseDialogFragment.ChoseLisener() {
                        @Override
                        public void onSelectOk() {
                            // Builds the authentication URL from Contact.AuthenticationUrl with
                            // id, phone and fixed driver and stype parameters, adding a lang
                            // parameter when the language is not Chinese.
                            String url = new StringBuilder(Contact.AuthenticationUrl).append("?")
                                    .append("id").append("=").append(app.getUserDetail().getUserid())
                                    .append("&").append("phone").append("=").append(app.getUserDetail().getPhone())
                                    .append("&").append("driver").append("=").append("1")
                                    .append("&").append("stype").append("=").append("xx")
                                    .append(app.isChLanguage() ? "" : ("&lang=xx"))
                                    .toString();
                            LoadWebActivity.startUrl(MainActivity.this, url, getString(R.string.auth_fast_driver));
                        }

                        @Override
                        public void onSelectCanel() {

                        }
                    }).show(getSupportFragmentManager(), "TextAskDialog");
        }
    }




    //开始接单（打开页面 、 点击开始接单）
    @Override
    public void onStartFastDriver() {
        // Only acts when not already receiving, so a repeat call just hides loading; otherwise it
        // announces START_REVORDER and queues the first poll 3000 ms later.
        ToastUtil.hideLoading();
        Log.i("Loading:Hide", "onStartFastDriver");
        if (!sendCarState) {
            sendCarState = true;
            ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
            layoutParams.width = ScreenUtils.getDimssionById(R.dimen.dim313dp);
            content.setLayoutParams(layoutParams);
            content.setText(R.string.stop_order);
            handler.sendEmptyMessageDelayed(2, 3000);
            app.getSpellManagerUtils().speak("START_REVORDER");
        }
    }

    @Override
    public void onStopFastDrivers(boolean isServerSend) {
        // Switches to the stopped button and cancels polling on each call; the announcement plays
        // only when isServerSend is true, and onDriverRefresh passes false.
        ToastUtil.hideLoading();
        Log.i("Loading:Hide", "onStopFastDrivers");
        sendCarState = false;
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        layoutParams.width = ScreenUtils.getDimssionById(R.dimen.dim150dp);
        content.setLayoutParams(layoutParams);
        content.setText(R.string.click_rev_order);
        stopRefreshState();

        if (isServerSend) {
            app.getSpellManagerUtils().speak("STOP_REV_ORDER");
        }
    }

    @Override
    protected void exchangeLangForCode() {
        // Redraws the language-dependent text from the saved detail JSON, since the string
        // resources change with the locale; nothing is requested again.
        if (driverDetail != null) {
            JSONObject object = JSON.parseObject(driverDetail);
            float fastCount = object.getFloatValue("fast_money");
            if (app.getUserDetail() != null) {
                app.getUserDetail().setFast_money(fastCount);
            }
            float count = object.getFloatValue("total");
            tvTotalIn.setText(ValueFormat.toRoundFix(fastCount, 2));
            tvTodayIn.setText(String.format(getString(R.string.unit_rmb1), ValueFormat.toRoundFix(count, 2)));
            int orderNum = object.getIntValue("ordernum");
            tvOrderSum.setText(String.format(ScreenUtils.getStringForSourceId(R.string.unit_order), orderNum));
        }

        if (sendCarState) {
            content.setText(R.string.stop_order);
        } else {
            content.setText(R.string.click_rev_order);
        }
        findViewById(R.id.tv_unit).setVisibility(app.isChLanguage() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_unit_bo).setVisibility(app.isChLanguage() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike onCreate, the default here is 0, so a new intent without data makes onGetDetail
        // ask the server to stop receiving.
        if (intent == null) {
            return;
        }
        intentCode = intent.getIntExtra("data", 0);
        init();
    }

    public void startRefreshState() {
        // Without a fix no request is sent.
        if (localPoint == null) {
            return;
        }
        String location = GeoUtil.toCode(localPoint);
        presenter.driverRefresh(location, 0, 0, 0, 0);
        Log.i("MainActivity", "刷新司机信息");
    }

    public void stopRefreshState() {
        // Clears the receiving flag and both poll gates and removes queued message 2, so polling
        // restarts only when a new message 2 is posted.
        sendCarState = false;
        refresTag = -1;
        isRefreshState = false;
        handler.removeMessages(2);
    }

    public void locationCurrentCity() {
        openPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new BaseActivity.OnPermission() {
            @Override
            public void onOpenSuccess() {
                // Stopping then starting restarts the client for a fresh fix; the loading shown
                // while no fix exists is hidden by onLocationChanged.
                client.stopLocation();
                client.startLocation();
                if (localPoint == null) {
                    ToastUtil.showLoading(MainActivity.this);
                }
            }

            @Override
            public void onOpenFail() {
                Toast.makeText(context, "打开定位权限失败!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A failed attempt (error code other than 0) carries no position and is skipped.
        if (aMapLocation.getErrorCode() != 0) {
            return;
        }
        // The first fix after start or after a pause hides loading and posts message 3, so details
        // are fetched once a position exists.
        if (localPoint == null) {
            ToastUtil.hideLoading();
            handler.sendEmptyMessage(3);
        }
        localPoint = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
    }

    @Override
    public void onErrorCode(int code, String error) {
        // A failed detail request is retried by posting message 3 again after 3000 ms.
        if (code == Field.RetCode_UserDetail) {
            handler.sendEmptyMessageDelayed(3, 3000);
            return;
        }

        switch (code) {
            case Field.RetCode_StartFastDrivers:
            case Field.RetCode_StopFastDrivers:
                ToastUtil.hideLoading();
                Log.i("Loading:Hide", "onErrorCode->RetCode_StopFastDrivers||RetCode_StartFastDrivers");
                // falls through to show the error
            default:
                ToastUtil.hideLoading();
                ToastUtil.showError(error);
                return;
            // Area lookup failures are ignored with no message shown.
            case Field.RetCode_QueryArea:
                return;
            case Field.RetCode_DriverRefresh:
                // The error text is read as a number, and text that is not a number leaves 0;
                // "284" stops polling, while any other value, for example "500", clears the gates
                // and polls again at once.
                int resultCode = 0;
                try {
                    resultCode = Integer.parseInt(error);
                } catch (Exception e) {
                }
                if (resultCode == 284) {
                    return;
                }
                refresTag = -1;
                isRefreshState = false;
                handler.sendEmptyMessage(2);
                return;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the receiving flag is saved; the restore puts the stop button back and onResume
        // restarts polling.
        outState.putBoolean("data", sendCarState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        sendCarState = savedInstanceState.getBoolean("data");
        if (sendCarState) {
            // The restored screen shows the stop button that onStartFastDriver drew on the saved one.
            ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
            layoutParams.width = ScreenUtils.getDimssionById(R.dimen.dim313dp);
            content.setLayoutParams(layoutParams);
            content.setText(R.string.stop_order);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When not receiving, location stops and the fix and init flag are cleared, so resuming
        // goes through the start-up path with a fresh fix; while receiving, location, polling and
        // the handler keep running.
        if (!sendCarState) {
            activityPause = true;
            localPoint = null;
            isInitizelied = false;
            client.stopLocation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!sendCarState) {
            activityPause = false;
            client.startLocation();
        } else {
            // When receiving, a poll is requested right away; the detail is requested either way.
            // A screen restored while receiving takes its messages and fixes from here on too.
            activityPause = false;
            client.startLocation();
            handler.sendEmptyMessage(2);
        }
        // Each resume requests the detail, which refreshes the figures and reconnects the socket
        // in onGetDetail.
        handler.sendEmptyMessage(3);
    }

    @Override
    protected void onDestroy() {
        // Queued socket payloads are dropped before the socket stops, and stopRefreshState removes
        // queued polls.
        handler.removeMessages(1);
        socketManager.stop();
        stopRefreshState();
        // Location is kept running across pauses while receiving, so it ends here.
        client.stopLocation();
        Log.i(MainActivity.class.getSimpleName(), "MainActivity onDestory()");
        super.onDestroy();
    }

    @Override
    public void onAccountLogin() {

    }

    @Override
    public void onAccountOoutLogin() {
        finish();
        if (app != null) {
            app.unRegistAction(this);
        }
    }

    @Override
    public void onPopsWin(PopAdsBean bean) {
        // Stored app-wide so the tv_car_owner click can open its link later.
        App.getBaseData().setPopAdsBean(bean);
        checkNeedShowAd();
    }

    private void checkNeedShowAd() {
        PopAdsBean popAdsBean = App.getBaseData().getPopAdsBean();
        if (popAdsBean == null) {
            return;
        }
        PopAdsBean.BannerBean bannerConfig = app.getBannerConfig();

        // getNow() is read as seconds and cut to local midnight, which keys the daily show count.
        Date date = new Date(popAdsBean.getNow() * 1000L);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Example with getTime() 2: a stored config for the same day at count 2 returns without
        // showing, count 1 becomes 2 and shows, and a config from another day resets to count 1
        // and shows.
        if (bannerConfig != null) {
            if (calendar.getTimeInMillis() == bannerConfig.getDate()) {
                if (bannerConfig.getShowCount() >= popAdsBean.getTime()) {
                    return;
                } else {
                    bannerConfig.setShowCount(bannerConfig.getShowCount() + 1);
                }
            } else {
                bannerConfig.setShowCount(1);
                bannerConfig.setDate(calendar.getTimeInMillis());
            }
        } else {
            bannerConfig = new PopAdsBean.BannerBean();
            bannerConfig.setShowCount(1);
            bannerConfig.setDate(calendar.getTimeInMillis());
        }
        // The updated count is stored before the dialog opens.
        app.setBannerConfig(bannerConfig);
        new ActiveDialog().showDialog(this);
    }

    @Override
    public void onGettopic(TopicBean bean) {
        // Tags are copied into an ordered set, so duplicates collapse while the first order is
        // kept, and then the alias and tags are registered for push.
        Set<String> topic = new LinkedHashSet<>(bean.getInfo().getTag());
        JPushManager.getInstance().setAlias(getApplicationContext(), bean.getInfo().getAlias());
        JPushManager.getInstance().setTags(getApplicationContext(), topic);
    }


    @Override
    public void onQueryArea(String city, String[] areas) {
        this.areas = areas;
    }

    @Override
    public void onDriverInfoCenter(String info) {
        // The info text is passed on unchanged as "data", with the coded current position as
        // START_POINT.
        ToastUtil.hideLoading();
        Log.i("Loading:Hide", "onDriverInfoCenter");
        Intent intent = new Intent(this, InfoActivity.class);
        intent.putExtra("data", info);
        intent.putExtra("START_POINT", GeoUtil.toCode(localPoint));
        startActivity(intent);
    }

    @Override
    public void onCountPriceRule(CountpriceBean info) {
        ToastUtil.hideLoading();
        // A null rule means there is none for this position, so a message is shown instead of
        // opening the rule screen.
        if (info == null) {
            ToastUtil.showMessage(getString(R.string.no_count_price_rule));
            return;
        }

        Intent intent = new Intent(this, CountPriceRuleActivity.class);
        intent.putExtra("data", JSONObject.toJSONString(info));
        startActivity(intent);
    }

}
