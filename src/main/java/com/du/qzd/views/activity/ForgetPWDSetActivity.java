/*
 * Last step of a forgotten-password reset. The code from the launching intent's "data" extra, the
 * new password and the stored phone are sent to presenter.forgetPassword. Before that, checkInput
 * requires the two password fields to match and the repeated one to pass ValueFormat.isContainAll.
 * onModifyWD then saves the phone and password through app.updateAccountInfo. When the user
 * confirms the tip, it opens SettingActivity and finishes. onVerifyCode can replace the stored
 * code before the password is submitted.
 */
package com.du.qzd.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.du.qzd.R;
import com.du.qzd.presenter.contact.PasswordContact;
import com.du.qzd.presenter.presenter.PasswordPresenter;
import com.du.qzd.utils.Contact;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.utils.ValueFormat;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.cynelor.library.utils.ScreenUtils;

public class ForgetPWDSetActivity extends BaseAccountActivity<PasswordContact.presenter> implements PasswordContact.view, TextWatcher {

    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_regist)
    TextView tvRegist;
    @BindView(R.id.et_password1)
    EditText etPassword1;

    String checkCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_password_forget_set);
        ScreenUtils.fullScreen(this);
        setHead(R.id.rl_head);

        // Null if the launching intent carries no "data" extra. The value is sent on unchanged.
        checkCode = getIntent().getStringExtra("data");

        etPassword1.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);
    }

    private boolean checkInput() {
        String repeated = etPassword1.getText().toString().trim();
        String entered = etPassword.getText().toString().trim();
        // Both values are trimmed first, so trailing spaces do not make the two entries differ.
        if(ValueFormat.isContainAll(repeated) && repeated.equals(entered)){
            return true;
        }else{
            // The same message is shown whether the passwords differ or the format check fails.
            ToastUtil.showMessage(getString(R.string.twice_password_no_same));
            return false;
        }
    }

    @OnClick({R.id.iv_menu,R.id.tv_regist})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_rule:
                LoadWebActivity.startUrl(this, Contact.ClientUseRuleSite);
                break;
            case R.id.tv_regist:
                if(!checkInput()){
                    return;
                }
                // Kept in a field because onModifyWD needs it to save the account once the server
                // confirms.
                password = etPassword.getText().toString().trim();
                // Relies on app.getUserDetail() being set when the reset is submitted.
                presenter.forgetPassword(checkCode,password, app.getUserDetail().getPhone());
                break;
            case R.id.iv_menu:
                finish();
                break;
        }
    }

    @Override
    public PasswordContact.presenter initPresenter() {
        return new PasswordPresenter(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onCheckPhoneState(int state) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onVerifyCode(int code) {
        // Replaces checkCode with the verify code written as a string.
        checkCode = String.valueOf(code);
    }

    String password;
    @Override
    public void onModifyWD() {
        String success = getString(R.string.modify_complete);

        String user = app.getUserDetail().getPhone();
        // The credentials are saved before the tip is shown, so they are kept even if the tip is
        // never confirmed.
        app.updateAccountInfo(user,password);

        ToastUtil.showTip(this, success, new BaseDialogFragment.ChoseLisener() {
            @Override
            public void onSelectOk() {
                // Only the confirm button moves on. Cancelling leaves the user on this screen.
                Intent intent = new Intent(ForgetPWDSetActivity.this, SettingActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSelectCanel() {

            }
        });
    }

    @Override
    public void onErrorCode(int errorCode, String error) {
        // The server's own error text is shown as the message.
        ToastUtil.hideLoading();
        ToastUtil.showError(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
