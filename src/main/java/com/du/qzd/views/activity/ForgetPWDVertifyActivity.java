/*
 * Two fields are shared across the screen's methods: count and checkCode. onVerifyCode fills
 * checkCode and sets count to 60, and the handler then counts down once a second. onClick refuses
 * new code requests while count is 0 or more. It opens the next step only when the typed code
 * equals checkCode.
 */
package com.du.qzd.views.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.presenter.contact.PasswordContact;
import com.du.qzd.presenter.presenter.PasswordPresenter;
import com.du.qzd.utils.TelNumMatch;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.utils.ValueFormat;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.cynelor.library.utils.ScreenUtils;

/**
 * First step of resetting the password while logged in: an SMS code is sent to the account's phone
 * and checked here, then ForgetPWDSetActivity gets the code as the String extra "data".
 */
public class ForgetPWDVertifyActivity extends BaseAccountActivity<PasswordContact.presenter> implements PasswordContact.view {

    TextView tvGetCheckcode;
    EditText etCheckCode;
    int count = -1;  //验证码倒计时剩余秒数，小于0表示未在倒计时
    String phone, checkCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_password_forget_vertify);
        ScreenUtils.fullScreen(this);
        setHead(R.id.rl_head);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        tvGetCheckcode = findViewById(R.id.tv_get_checkcode);
        tvGetCheckcode.setOnClickListener(this);
        etCheckCode = findViewById(R.id.et_check_code);

        // The phone comes from the stored user detail rather than from input, so the code is
        // always requested for the logged-in account's number.
        phone = app.getUserDetail().getPhone();
        ((TextView) findViewById(R.id.tv_phone)).setText(TelNumMatch.centerEncode(phone));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                finish();
                break;
            case R.id.tv_get_checkcode:
                // One code per countdown.
                if (count >= 0) {
                    break;
                }
                presenter.getVerifyCode(phone);
                break;
            case R.id.tv_next:
                // checkCode is null until a code has arrived, so before that Next only shows the
                // error. The typed text is trimmed before the comparison.
                if (checkCode == null || !checkCode.equals(etCheckCode.getText().toString().trim())) {
                    ToastUtil.showMessage(getString(R.string.vertify_error));
                    break;
                }
                Intent intent = new Intent(this, ForgetPWDSetActivity.class);
                intent.putExtra("data", checkCode);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public PasswordContact.presenter initPresenter() {
        return new PasswordPresenter(this);
    }

    @Override
    public void onVerifyCode(int code) {
        // The code is stored and count is set to 60 before the first message is sent, so the
        // handler's first tick shows 60.
        checkCode = String.valueOf(code);
        count = 60;
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onModifyWD() {

    }

    @Override
    public void onCheckPhoneState(int result) {

    }

    @Override
    public void onErrorCode(int code, String msg) {
        // After a failed code request, count is still below zero, so the get-code button can be
        // tapped again at once.
        ToastUtil.hideLoading();
        ToastUtil.showError(msg);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        //handler 主要用于验证码倒计时
        @Override
        public void handleMessage(Message msg) {
            // Trace: with count at 60, the tick shows 60, lowers count and schedules the next
            // tick. After the tick that shows 0, count is -1, and the tick one second later
            // restores the get-code label and stops rescheduling.
            if (count < 0) {
                tvGetCheckcode.setText(getString(R.string.get_check_code));
            } else {
                tvGetCheckcode.setText(String.format(getString(R.string.unit_sec1), ValueFormat.NumberFix(count, 2)));
                count--;
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pending ticks are removed so that the countdown stops posting to the views of a
        // destroyed screen.
        handler.removeMessages(1);
        super.onDestroy();
    }
}
