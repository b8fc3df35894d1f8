/*
 * Startup screen that runs a fixed sequence before handing over to login or the main screen. Once
 * permissions are granted, handler message 2 checks the app version. Without network, the
 * permission request first waits for the connection to return. When no update is needed or an
 * optional one is declined, the presenter fetches pop-up ads. onPopsWin then stores them and sends
 * message 1 after 500 ms, which chooses between LoginActivity and MainActivity. Failed version or
 * ad requests repeat through messages 2 and 3 after a delay, any other error goes to login, and a
 * refused permission skips straight to the login choice.
 */
package com.du.qzd.views.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.du.qzd.App;
import com.du.qzd.R;
import com.du.qzd.model.bean.CheckVersionBean;
import com.du.qzd.model.bean.FastRegisterBean;
import com.du.qzd.model.bean.PopAdsBean;
import com.du.qzd.model.bean.UserDetailBean;
import com.du.qzd.presenter.contact.LoginActContact;
import com.du.qzd.presenter.presenter.LoginActPresenter;
import com.du.qzd.utils.AppDownloadManager;
import com.du.qzd.utils.Field;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.du.qzd.views.dialog.CheckVersionDialog;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.du.qzd.views.spell.SpellManagerUtils;
import com.cynelor.library.mvpbase.baseImpl.BaseActivity;
import com.cynelor.library.utils.ScreenUtils;

/**
 * 启动页
 */
public class LanucherActivity extends BaseAccountActivity<LoginActContact.presenter> implements LoginActContact.view,
        BaseDialogFragment.ChoseLisener {

    protected FastRegisterBean registerBean;
    /**
     * Set once an update dialog has been shown. onCheckVersion returns early while it exists, so a
     * repeated reply cannot open a second dialog.
     */
    CheckVersionDialog updateDialog;
    /**
     * Kept for the dialog callbacks. Null means no update was offered, and onSelectOk and
     * onSelectCanel both test for that.
     */
    CheckVersionBean checkVersionBean;
    /**
     * Current download, if any. A new one replaces it in onSelectOk after the old one is paused.
     */
    AppDownloadManager downloadManager;
    /**
     * Set when onCreate found no network, so the permission request is put off until
     * onNetWorkConnect.
     */
    boolean waitNetWork;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int versionCode;
            switch (msg.what) {
                case 1:
                    initLogin();
                    break;

                case 2:
                    try {
                        //获取当前版本号
                        versionCode = getVersionCode();
                    } catch (Exception e) {
                        // If the package lookup throws, 0 is sent as the current version.
                        versionCode = 0;
                    }
                    presenter.checkVersion(versionCode);
                    break;

                case 3:
                    // The second argument is 1 when the app is in Chinese and 2 otherwise.
                    presenter.getPops(2, app.isChLanguage() ? 1 : 2);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app.setNormalStart(true);

        setContentView(R.layout.act_lanucher);
        ScreenUtils.fullScreen(this);

        registerBean = new FastRegisterBean();

        //有网络时先申请所有权限
        if(checkNetWork()){
            checkPermisson();
        }else{
            waitNetWork = true;
            ToastUtil.showMessage(getString(R.string.net_work_not_connect));
        }

        // The GPS check only shows a warning; startup goes on either way.
        if (!gpsIsOpen(this)) {
            ToastUtil.showMessage(getString(R.string.gps_is_close));
        }

        Log.d(MainActivity.class.getSimpleName(),"LancherActivity onCreate()");
    }

    @Override
    public void onNetWorkConnect() {
        super.onNetWorkConnect();
        // A start without network waits for it here, then asks for the permissions as onCreate would.
        if (waitNetWork) {
            waitNetWork = false;
            checkPermisson();
        }
    }

    /**
     * 检测权限
     */
    protected void checkPermisson() {
        // Granting starts the version check. Refusal shows a tip and goes straight to the login
        // choice, skipping the version and ad steps.
        openPermission(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA}, new BaseActivity.OnPermission() {
            @Override
            public void onOpenSuccess() {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onOpenFail() {
                ToastUtil.showMessage(getString(R.string.no_permission_tip));
                handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public LoginActContact.presenter initPresenter() {
        return new LoginActPresenter(this);
    }

    /**
     * 判断自动登录
     */
    private void initLogin() {
        // The spell helper is created once and kept on app, so a later launch of this screen
        // reuses it.
        if (app.getSpellManagerUtils() == null) {
            app.setSpellManagerUtils(SpellManagerUtils.getInstance(getApplicationContext()));
        }
        // When app cannot restore a login, the user goes to LoginActivity, otherwise to
        // MainActivity. finish drops this screen in both cases, so Back does not return to it.
        if (!app.initLogin()) {
            startActivity(new Intent(LanucherActivity.this, LoginActivity.class));
            finish();
            return;
        }

        App.isLogin();
        startActivity(new Intent(LanucherActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onLoginSccess(String token, String phone, UserDetailBean usrDetail) {

    }


    @Override
    public void recyleStart() {

    }

    /**
     * 获取版本名称信息
     */
    private String getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        Log.e("TAG", "版本号" + packageInfo.versionCode);
        Log.e("TAG", "版本名" + packageInfo.versionName);
        return packageInfo.versionName;
    }

    /**
     * 获取版本号信息
     */
    private int getVersionCode() throws Exception {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        Log.e("TAG", "版本号" + packageInfo.versionCode);
        Log.e("TAG", "版本名" + packageInfo.versionName);
        return packageInfo.versionCode;
    }

    @Override
    public void onPopsWin(PopAdsBean bean) {
        App.getBaseData().setPopAdsBean(bean);
        // The ads are stored before the delayed login choice, so the next screen can read them
        // from base data.
        handler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    public void onCheckVersion(CheckVersionBean bean) {
        try {
            // These lookups only log; their values are unused, but a failure in either one lands
            // in the catch below.
            getVersionName();
            getVersionCode();
            // No bean, or force level 0, means no update, so startup goes on to the ads. Any other
            // level shows the dialog, and onSelectCanel treats level 2 as forced.
            if (bean == null || bean.getForce_level() == 0) {
                presenter.getPops(2, app.isChLanguage() ? 1 : 2);
                return;
            }
            if (updateDialog != null) {
                return;
            }
            checkVersionBean = bean;
            updateDialog = new CheckVersionDialog();
            updateDialog.setLisener(this);
            updateDialog.setCheckVersionBean(checkVersionBean);
            updateDialog.showDialog(LanucherActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMessage(getString(R.string.check_version_err));
            // The update is taken as declined: a forced one closes the app, any other goes on.
            onSelectCanel();
        }
    }

    @Override
    public void onErrorCode(int code, String msg) {
        // A failed version check repeats after 1 s and a failed ad fetch after 0.5 s, each time
        // they fail. Any other code ends startup at the login screen.
        if (code == Field.RetCode_CheckVersion) {
            handler.sendEmptyMessageDelayed(2, 1000);
        } else if (code == Field.RetCode_PopAds) {
            handler.sendEmptyMessageDelayed(3, 500);
        } else {
            startActivity(new Intent(LanucherActivity.this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Confirm button of the update dialog. Without an offered update it does nothing; otherwise it
     * marks the dialog as downloading and asks for install permission before fetching.
     */
    public void onSelectOk() {
        if (checkVersionBean == null) return;
        updateDialog.startDownLoad();
        //获取安装权限
        openPermission(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, new BaseActivity.OnPermission() {
            @Override
            public void onOpenSuccess() {
                if (downloadManager != null) downloadManager.onPause();
                downloadManager = new AppDownloadManager(LanucherActivity.this);

                downloadManager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {
                    @Override
                    public void update(int speed, int total) {
                        // Both lines compute a percentage, e.g. 30 of 120 gives 25. The log uses
                        // integer division after multiplying, while the dialog divides as double
                        // and casts back to int.
                        Log.i("downLoad", speed * 100 / total + "%");
                        updateDialog.updateProgress((int) (((double) speed / total) * 100));
                    }

                    @Override
                    public void downloadFail() {
                        updateDialog.setDownloadFail();
                    }
                });
                // 下载最新apk文件
                try {
                    // If starting the download throws, the manager is cancelled and dropped, and
                    // the dialog shows the failure one second later.
                    downloadManager.downloadApk(checkVersionBean.getUrl(), "qzd download...", "");
                } catch (Exception e) {
                    downloadManager.cancel();
                    downloadManager = null;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateDialog.setDownloadFail();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onOpenFail() {
                ToastUtil.showMessage(getString(R.string.download_auth_fail));
            }
        });
    }

    @Override
    public void onSelectCanel() {
        // Only force level 2 closes the app when the update is declined. A null bean or any other
        // level moves on to the ads and reaches the login choice through onPopsWin.
        if (checkVersionBean == null || checkVersionBean.getForce_level() != 2) {
            presenter.getPops(2, app.isChLanguage() ? 1 : 2);
        } else {
            //强制升级 退出app
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Steps still queued (login, version check, pop-ups) end with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
