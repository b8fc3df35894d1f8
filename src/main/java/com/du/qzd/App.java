/*
 * Application object that starts toast, screen, push, location and WeChat helpers and then holds
 * the current session. The login bean and the user detail bean are kept in fields and also stored
 * as JSON in shared preferences under "loginInfo" and "user_detail". login, initLogin and
 * updateAccountInfo write or reload them, and exit clears both and returns to the login screen.
 * Registered OnAccountAction listeners are told about login, restore and logout. Static helpers
 * reach the instance through BaseApp.getInstance() to report the token and the login state. The
 * "language" preference switches between "zh_CN" and "bo" and is applied to resources and to the
 * refresh header texts.
 */
package com.du.qzd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.du.qzd.model.bean.DynamicBaseData;
import com.du.qzd.model.bean.LoginUserBean;
import com.du.qzd.model.bean.PopAdsBean;
import com.du.qzd.model.bean.UserDetailBean;
import com.du.qzd.model.db.SharedPreferencesHelper;
import com.du.qzd.utils.Contact;
import com.du.qzd.utils.GpsLocalUtils;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.views.activity.LoginActivity;
import com.du.qzd.views.activity.MainActivity;
import com.du.qzd.views.interfaces.OnAccountAction;
import com.du.qzd.views.jpush.JPushManager;
import com.du.qzd.views.spell.SpellManagerUtils;
import com.cynelor.library.mvpbase.BaseApp;
import com.cynelor.library.utils.ActivityManager;
import com.cynelor.library.utils.ScreenUtils;
import com.cynelor.library.utils.StringUtils;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class App extends BaseApp {

    public static Class payAcvity;
    DynamicBaseData baseData;
    GpsLocalUtils gpsLocalUtils;
    IWXAPI iwxapi;
    /**
     * Listeners called in the order they were registered; registAction keeps out entries that are
     * equal to one already in the list.
     */
    List<OnAccountAction> actions;
    SpellManagerUtils spellManagerUtils;
    LoginUserBean loginInfo;
    UserDetailBean userDetail;
    SharedPreferencesHelper preferencesHelper;


    @Override
    public void onCreate() {
        // Order matters: ScreenUtils must be initialized before the PX2DP calls below, and actions
        // and preferencesHelper are created before any login or listener call can reach them.
        super.onCreate();
        ToastUtil.initilized(this);

        ScreenUtils.initialize(this);
        JPushManager.getInstance().initJPush(this, true);
        // The cast truncates the dp value, so a result of 360.7 is logged as 360.
        int widthDp = (int) ScreenUtils.PX2DP(ScreenUtils.getScreenWidth(), this);
        int heightDp = (int) ScreenUtils.PX2DP(ScreenUtils.getScreenHeight(), this);
        Logger.d(String.format("屏幕像素:%d * %d, 屏幕DP尺寸:%d * %d", ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), widthDp, heightDp));
        actions = new ArrayList<>();
        preferencesHelper = new SharedPreferencesHelper(this, getPackageName());
        initBugly();
        baseData = new DynamicBaseData();
        gpsLocalUtils = GpsLocalUtils.create(this);
        regToWX();
        // Logs the signing certificate fingerprint in the format produced by sHA1.
        Logger.d(sHA1(this));
    }

    public void updateServiceTYpe(Contact.Service service) {
        // Stores only the enum constant's name, for example "Relase", under "service_conf".
        preferencesHelper.put("service_conf", service.name());
    }

    public static Contact.Service getService() {
        // Always returns Relase; nothing stored by updateServiceTYpe is read here.
        return Contact.Service.Relase;
    }

    private void initBugly() {
        getPackageName();
        getProcessName(android.os.Process.myPid());
    }

    /**
     * Reads the first line of the process's cmdline file and trims it. trim also strips the
     * trailing NUL byte, so "com.du.qzd\0" becomes "com.du.qzd". Returns null if anything fails.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // For pid 1234 this opens "/proc/1234/cmdline".
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            // The finally block still closes the reader after this return.
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public static DynamicBaseData getBaseData() {
        App app = BaseApp.getInstance();
        return app.baseData;
    }

    /**
     * Hashes the first signing certificate with SHA-1 and formats it as uppercase hex pairs joined
     * by colons. Returns null if the package is not found or the algorithm is unavailable.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // The 0xFF mask stops sign extension: byte -1 becomes 255 and gives "FF" rather
                // than "FFFFFFFF".
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Single-digit values are padded, so byte 10 gives "A" and is written as "0A".
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Removes the trailing colon: bytes {0x0A, 0xFF} build "0A:FF:" and return "0A:FF". A
            // 20-byte SHA-1 gives 59 characters.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public GpsLocalUtils getGpsLocalUtils() {
        return gpsLocalUtils;
    }

    public SpellManagerUtils getSpellManagerUtils() {
        return spellManagerUtils;
    }

    public void setSpellManagerUtils(SpellManagerUtils spellManagerUtils) {
        this.spellManagerUtils = spellManagerUtils;
    }

    public void registAction(OnAccountAction action) {
        // indexOf compares with equals, so registering the same listener twice leaves one entry.
        if (actions.indexOf(action) >= 0)
            return;
        actions.add(action);
    }

    public void unRegistAction(OnAccountAction action) {
        // Removes the first equal entry; nothing happens if the listener is absent.
        actions.remove(action);
    }

    /**
     * 注册微信
     */
    private void regToWX() {
        //appId、id是开发者申请的唯一标识，registerApp是向微信注册应用程序
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    private void init() {
        // Reloads both beans from preferences and skips a key whose stored value is empty. Then
        // upLine notifies listeners only if both beans were loaded.
        String loginUserJosn = (String) preferencesHelper.getSharedPreference("loginInfo", "");
        if(!loginUserJosn.equals(""))
            loginInfo = JSONObject.parseObject(loginUserJosn, LoginUserBean.class);

        String userdetail = (String) preferencesHelper.getSharedPreference("user_detail", "");
        if(!userdetail.equals(""))
            userDetail = JSONObject.parseObject(userdetail, UserDetailBean.class);
        Logger.d("initData: loginInfo=" + (loginInfo != null) + ", user_detail=" + (userDetail != null));
        upLine();
    }

    public LoginUserBean getLoginInfo() {
        return loginInfo;
    }

    public UserDetailBean getUserDetail() {
        return userDetail;
    }

    public SharedPreferencesHelper getPreferencesHelper() {
        return preferencesHelper;
    }

    public void setUserDetail(UserDetailBean userDetail) {
        this.userDetail = userDetail;
        // Keeps the in-memory bean and the stored JSON in step.
        preferencesHelper.put("user_detail", JSONObject.toJSONString(userDetail));
    }

    public PopAdsBean.BannerBean getBannerConfig() {
        // Parses whatever setBannerConfig last saved under "banner_config".
        String config = (String) preferencesHelper.getSharedPreference("banner_config", "");
       return JSONObject.parseObject(config, PopAdsBean.BannerBean.class);
    }

    public void setBannerConfig(PopAdsBean.BannerBean config) {
        // A null config is ignored, so the earlier saved config stays.
        if(config == null)
            return;
        preferencesHelper.put("banner_config", JSONObject.toJSONString(config));
    }


    public void updateAccountInfo(String phone, String password) {
        // Both userDetail and loginInfo must already be set. The phone number also becomes the
        // login name, and both beans are saved again.
        userDetail.setPhone(phone);
        loginInfo.setName(phone);
        loginInfo.setPassWord(password);
        preferencesHelper.put("loginInfo", JSONObject.toJSONString(loginInfo));
        preferencesHelper.put("user_detail", JSONObject.toJSONString(userDetail));
    }

    public void login(LoginUserBean loginInfo, UserDetailBean userDetail) {
        this.loginInfo = loginInfo;
        this.userDetail = userDetail;
        preferencesHelper.put("loginInfo", JSONObject.toJSONString(this.loginInfo));
        preferencesHelper.put("user_detail", JSONObject.toJSONString(this.userDetail));
        // The index loop reads size() again on each pass, so a listener registered during a
        // callback is also called.
        if (actions.size() > 0)
            for(int i = 0; i < actions.size(); i++)
                actions.get(i).onAccountLogin();
    }

    public boolean isChLanguage() {
        // With no saved value the default "zh_CN" applies, so this returns true.
        String language = (String) preferencesHelper.getSharedPreference("language", "zh_CN");
        return language.equals("zh_CN");
    }

    public void exChangeLanguage(Activity activity) {
        String language = (String) preferencesHelper.getSharedPreference("language", "zh_CN");
        // Toggles the language: "zh_CN" becomes "bo", and any other stored value becomes "zh_CN".
        if (language.equals("zh_CN")) {
            upLanguage(activity, "bo");
        } else {
            upLanguage(activity, "zh_CN");
        }
    }

    /**
     * 更新语言设置
     */
    public  void upLanguage(Context context, String language) {
        // Save first, because initLanguage reads the language back from preferences.
        preferencesHelper.put("language", language);
        initLanguage(context);
    }

    /**
     * 初始化应用语言设置
     */
    public  void initLanguage(Context context) {
        //获取设置的配置信息
        String languageToLoad = (String) preferencesHelper.getSharedPreference("language", "zh_CN");
        // Builds a Locale from the stored string and pushes it into the resources' configuration
        // so later string lookups use it.
        if (languageToLoad != null && !"".equals(languageToLoad)) {
            final Locale locale = new Locale(languageToLoad);
            final Resources resources = context.getResources();
            final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            final Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);
        }
        // These refresh header texts are static fields, so they are reloaded after the
        // configuration update to pick up the new locale's strings.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = context.getString(R.string.pull_refresh);
        ClassicsHeader.REFRESH_HEADER_REFRESHING =  context.getString(R.string.refresh_doing);
        ClassicsHeader.REFRESH_HEADER_LOADING = context.getString(R.string.load_doing);
        ClassicsHeader.REFRESH_HEADER_RELEASE = context.getString(R.string.relase_refresh);
        ClassicsHeader.REFRESH_HEADER_FINISH = context.getString(R.string.refresh_ok);
        ClassicsHeader.REFRESH_HEADER_FAILED = context.getString(R.string.refresh_fail);
        ClassicsHeader.REFRESH_HEADER_LASTTIME = context.getString(R.string.last_update_time);
    }

    private void upLine() {
        // Listeners hear of a login only when both beans are present.
        if(loginInfo == null || userDetail == null)
            return;
        if (actions.size() > 0)
            for(int i = 0; i < actions.size(); i++)
                actions.get(i).onAccountLogin();
    }

    /**
     * Clears the in-memory session, then removes the push alias and tags, then calls each
     * listener's onAccountOoutLogin. It then deletes the stored beans, finishes every activity and
     * starts the login screen.
     */
    public void exit() {
        loginInfo = null;
        userDetail = null;
        JPushManager.getInstance().deleteAlias(this);
        JPushManager.getInstance().cleanTags(this);
        if (actions.size() > 0)
            for(int i = 0; i < actions.size(); i++)
                actions.get(i).onAccountOoutLogin();
        preferencesHelper.remove("user_detail");
        preferencesHelper.remove("loginInfo");
        ActivityManager.getAppInstance().finishAllActivity();
        Intent intentLogin = new Intent(this, LoginActivity.class);
        // An activity started from the application context rather than an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentLogin);
    }

    /**
     * Returns the raw token, or "" when there is no login bean or no token.
     */
    public static String getTokenNative() {
        App app = BaseApp.getInstance();
        if (app.loginInfo != null && app.loginInfo.getToken() != null)
            return app.loginInfo.getToken();
        else
            return "";
    }

    public static String getToken() {
        App app = BaseApp.getInstance();
        // Token "abc" gives "Bearer abc"; with no token the result is "" and has no prefix.
        if (app.loginInfo != null && app.loginInfo.getToken() != null)
            return "Bearer " + app.loginInfo.getToken();
        else
            return "";
    }

    public static boolean isLogin() {
        boolean isLogin;
        App app = BaseApp.getInstance();
        // Needs a non-empty token. Each true result also calls upLine, so listeners are told about
        // the login again on every such check.
        isLogin = app.loginInfo != null && app.loginInfo.getToken() != null && !StringUtils.isEmpty(app.loginInfo.getToken());
        if(isLogin)
            app.upLine();
        return isLogin;
    }

    /**
     * Parses both stored beans. The login counts as restored when both are non-null; the token is
     * not checked here. Any parse exception clears both fields and returns false.
     */
    public boolean initLogin() {
        Log.d(MainActivity.class.getSimpleName(), "initLogin");
        boolean isLogin;
        String userJson = (String) preferencesHelper.getSharedPreference("user_detail", "");
        String loginJson = (String) preferencesHelper.getSharedPreference("loginInfo", "");
        try {
            userDetail = JSONObject.parseObject(userJson, UserDetailBean.class);
            loginInfo = JSONObject.parseObject(loginJson, LoginUserBean.class);
            isLogin = (userDetail != null) && (loginInfo != null);
            if (isLogin)
                upLine();
        } catch (Exception e) {
            isLogin = false;
            userDetail = null;
            loginInfo = null;
        }
        return isLogin;
    }


}
