/*
 * Account settings screen. It shows the user's phone number and routes taps to the about,
 * destroy-account, change-phone and change-password screens, while log out asks for confirmation
 * first. The phone number is read from the app's user details in onCreate and again whenever a new
 * intent reaches this activity.
 */
package com.du.qzd.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.utils.TelNumMatch;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.du.qzd.views.dialog.TextAskDialog;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.utils.ScreenUtils;

public class SettingActivity extends BaseAccountActivity {
    /**
     * Looked up in onCreate before setPhoneNumber first runs; setPhoneNumber depends on it being
     * set.
     */
    TextView tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ScreenUtils.fullScreen(this);
        View rl_head = findViewById(R.id.rl_head);
        // Gives the header a top padding equal to the status bar height, which pushes its content
        // below the status bar.
        rl_head.setPadding(rl_head.getLeft(), ScreenUtils.getStatusBarHeight(), rl_head.getRight(), rl_head.getBottom());
        findViewById(R.id.tv_about).setOnClickListener(this);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.tv_outlogin).setOnClickListener(this);
        findViewById(R.id.tv_destory).setOnClickListener(this);
        findViewById(R.id.tv_modify_phone).setOnClickListener(this);
        findViewById(R.id.tv_modify_password).setOnClickListener(this);
        tvPhone = findViewById(R.id.tv_phone);
        setPhoneNumber();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_about:
                startActivity(new Intent(this, RulePrivateActivity.class));
                break;
            case R.id.iv_menu:
                finish();
                break;
            case R.id.tv_outlogin:
                TextAskDialog dialog = new TextAskDialog();
                // The setters chain on the dialog, and setCancelable(true) lets the user dismiss
                // it without choosing either option.
                dialog.setMessage(getString(R.string.ask_out_login)).setTitlePos(Gravity.CENTER).setLisener(new BaseDialogFragment.ChoseLisener() {
                    @Override
                    public void onSelectOk() {
                        // app.exit() runs first, then the login screen starts and this screen
                        // finishes, so pressing back does not return to settings.
                        app.exit();
                        Intent it = new Intent(SettingActivity.this, LoginActivity.class);
                        startActivity(it);
                        finish();
                    }

                    @Override
                    public void onSelectCanel() {

                    }
                }).setCancelable(true);
                dialog.show(getSupportFragmentManager(), TextAskDialog.class.getSimpleName());
                break;
            case R.id.tv_destory:
                startActivity(new Intent(this, DestoryAccountActivity.class));
                break;
            case R.id.tv_modify_phone:
                startActivity(new Intent(this, ModifyPhoneNextActivity.class));
                break;
            case R.id.tv_modify_password:
                startActivity(new Intent(this, ModifyPassWordActivity.class));
                break;
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Re-reads the number, so a change made elsewhere appears when this activity is brought
        // back with a new intent.
        super.onNewIntent(intent);
        setPhoneNumber();
    }

    /**
     * 设置下用户电话号码
     */
    public void setPhoneNumber(){
        // Reads the phone from the app's user details on every call and shows it after passing it
        // through TelNumMatch.centerEncode.
        String phoneNumber = TelNumMatch.centerEncode(app.getUserDetail().getPhone());
        tvPhone.setText(phoneNumber);
    }
}
