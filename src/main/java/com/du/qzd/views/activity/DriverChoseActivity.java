/*
 * Chooses which driver screen to open, based on app.getUserDetail().getIsdriver(). initViews reads
 * that status once into driverStatus and sets up the layout. Status 1 or 2 shows the single panel
 * with texts for that status, 3 shows the combined panel, and any other value leaves the layout as
 * inflated. onClick then routes each button. tv_auth_driver opens a web page built from the user's
 * id, phone and status. tv_jump opens MainActivity. tv_relase opens MainActivity for status 1 and
 * otherwise tries to launch another installed app. No presenter backs this screen.
 */
package com.du.qzd.views.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.utils.Contact;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.cynelor.library.mvpbase.BasePresenter;

import java.util.List;

public class DriverChoseActivity extends BaseAccountActivity{

    int driverStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_chose);
        setHead(R.id.rl_head);

        // The view fields, declared below onCreate, must be assigned before initViews runs,
        // because initViews dereferences them.
        authDriver = findViewById(R.id.ll_signle_driver);
        bothDriver = findViewById(R.id.ll_both_driver);
        tvTip = findViewById(R.id.tv_tip);
        tvAuthDriver = findViewById(R.id.tv_auth_driver);
        tvRelase = findViewById(R.id.tv_relase);
        tvJump = findViewById(R.id.tv_jump);
        tvRelaseCrossOrder = findViewById(R.id.tv_relase_cross_order);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.tv_auth_driver).setOnClickListener(this);
        findViewById(R.id.tv_relase).setOnClickListener(this);
        findViewById(R.id.tv_jump).setOnClickListener(this);
        findViewById(R.id.tv_relase_cross_order).setOnClickListener(this);

        initViews();
    }


    View authDriver;
    View bothDriver;
    TextView tvTip;
    TextView tvAuthDriver;
    TextView tvRelase;
    TextView tvJump;
    TextView tvRelaseCrossOrder;

    private void initViews() {
        // Cached once. onClick relies on this same value, so a status change is only picked up
        // when the activity is created again.
        driverStatus = app.getUserDetail().getIsdriver();
        switch (driverStatus){
            // Status 1: the single panel with its texts. The release button for this status opens
            // MainActivity in onClick.
            case 1: //快车司机
                tvRelase.setText(R.string.arrive_rev_order);
                tvAuthDriver.setText(R.string.be_come_cross_city_driver);
                tvTip.setText(R.string.you_are_in_city_driver);
                bothDriver.setVisibility(View.GONE);
                authDriver.setVisibility(View.VISIBLE);
                break;
            case 2: //跨城
                tvRelase.setText(R.string.release_cross_city_travel);
                tvAuthDriver.setText(R.string.be_come_in_city_driver);
                tvTip.setText(R.string.you_are_cross_city_driver);
                bothDriver.setVisibility(View.GONE);
                authDriver.setVisibility(View.VISIBLE);
                break;
            // Status 3 hides the single panel and shows the combined one. Its text views keep
            // their layout values.
            case 3:
                authDriver.setVisibility(View.GONE);
                bothDriver.setVisibility(View.VISIBLE);
                break;
            // Any other status, including 0, leaves both panels at the visibility set in the
            // layout.
            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_menu:
                finish();
                break;
            case R.id.tv_auth_driver:
                // Example: userid 12, phone 555 and status 2 with Chinese language selected give
                // ServerIP + "/index?id=12&phone=555&driver=2". When isChLanguage() is false,
                // "&lang=tibete" is appended.
                String url = new StringBuilder(Contact.ServerIP).append("/index?").append("id=").append(app.getUserDetail().getUserid()).append("&phone=").append(app.getUserDetail().getPhone()).append("&driver=").append(driverStatus).append(app.isChLanguage() ? "" : "&lang=tibete").toString();
                LoadWebActivity.startUrl(this,url, getString(R.string.travel_driver_auth));
                break;
            case R.id.tv_jump:
                lancherFastDriver();
                break;
            case R.id.tv_relase:
                // Every status other than 1, including 3 and unknown values, goes to the external
                // app launch.
                if(driverStatus == 1){ //快车司机
                    lancherFastDriver();
                }else{ //跨城司机
                    lancherCrossDriver();
                }
                break;
            case R.id.tv_relase_cross_order:
                lancherCrossDriver();
                break;
        }
    }

    private void lancherCrossDriver() {
        // Installation is checked first, because starting an explicit component that is not
        // installed throws ActivityNotFoundException.
        if(isAvilible(this, "com.cjkj.qzd")){
            // 启动一个App的主Activity
            Intent intent=new Intent();
            // An explicit component names the target package and activity class directly, so no
            // intent filter is involved.
            intent.setComponent(new ComponentName("com.cjkj.qzd", "com.cjkj.qzd.views.activity.LancherActivity"));
            startActivity(intent);
        }else{
            ToastUtil.showMessage(getString(R.string.no_install_corss_driver));
        }
    }

    private void lancherFastDriver() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * 检查手机上是否安装了指定的软件
     * @param context
     * @param packageName：应用包名
     * @return
     */
    private boolean isAvilible(Context context, String packageName){
        // Scans every installed package in turn. The comparison ignores case, so a name that
        // differs only in case also counts as installed.
        PackageManager packageManager = context.getPackageManager();
        //获取手机系统的所有应用包信息，并存入到pinfo这个List列表中
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++){
            if(pinfo.get(i).packageName
                    .equalsIgnoreCase(packageName)){
                return true;
            }
        }
        return false;
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen sends no requests, so no presenter is created.
        return null;
    }
}
