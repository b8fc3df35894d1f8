/*
 * Validates the typed phone and password, keeps them in fields, and asks LoginActPresenter to log
 * in while a loading indicator shows. On success, onLoginSccess saves the token with the kept
 * values through app.login and opens MainActivity. On failure, onErrorCode hides the indicator and
 * shows the message. The register and forget links open PasswordActivity through startRegist or
 * startForget.
 */
package com.du.qzd.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.du.qzd.R;
import com.du.qzd.model.bean.CheckVersionBean;
import com.du.qzd.model.bean.LoginUserBean;
import com.du.qzd.model.bean.PopAdsBean;
import com.du.qzd.model.bean.UserDetailBean;
import com.du.qzd.presenter.contact.LoginActContact;
import com.du.qzd.presenter.presenter.LoginActPresenter;
import com.du.qzd.utils.TelNumMatch;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.cynelor.library.utils.ScreenUtils;
import com.cynelor.library.utils.StringUtils;

/**
 * 登录页: phone and password log in, with links to register and to reset a forgotten password.
 */
public class LoginActivity extends BaseAccountActivity<LoginActContact.presenter> implements LoginActContact.view {

    EditText etUsername;
    EditText etPassword;
    String phone, password;  //登录时输入的电话号码和密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        ScreenUtils.fullScreen(this);
        setHead(R.id.rl_head);
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_regist).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                String inputPhone = etUsername.getText().toString().trim();
                String pwd = etPassword.getText().toString().trim();
                // The phone must pass TelNumMatch.isValidPhoneNumber: an 11-digit number starting
                // 138 passes, while one starting 128 fails on its second digit.
                if (!TelNumMatch.isValidPhoneNumber(inputPhone)) {
                    ToastUtil.showMessage(getString(R.string.phone_style_error));
                    break;
                }
                // The password is trimmed before the empty check, so a password of only spaces
                // counts as empty, and edge spaces are never sent.
                if (StringUtils.isEmpty(pwd)) {
                    ToastUtil.showMessage(getString(R.string.login_password_hint));
                    break;
                }
                // The fields are set only after both checks pass, so onLoginSccess stores the
                // values of the last request actually sent.
                phone = inputPhone;
                password = pwd;
                // The loading indicator shown here is hidden in both the success callback and the
                // error callback.
                ToastUtil.showLoading(this);
                presenter.login(phone, password);
                break;
            case R.id.tv_regist:
                PasswordActivity.startRegist(this);
                break;
            case R.id.tv_forget_password:
                PasswordActivity.startForget(this);
                break;
        }
    }

    @Override
    public LoginActContact.presenter initPresenter() {
        return new LoginActPresenter(this);
    }

    /**
     * The second argument is the device code sent with the login, so the stored name is the phone
     * typed here.
     */
    @Override
    public void onLoginSccess(String token, String device, UserDetailBean detail) {
        ToastUtil.hideLoading();
        LoginUserBean bean = new LoginUserBean();
        // The saved account holds the login token plus the phone and password exactly as sent, and
        // app.login receives it together with the user detail.
        bean.setToken(token);
        bean.setName(phone);
        bean.setPassWord(password);
        app.login(bean, detail);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here keeps back from MainActivity from returning to the login page.
        finish();
    }

    @Override
    public void onErrorCode(int code, String msg) {
        ToastUtil.hideLoading();
        ToastUtil.showError(msg);
    }

    @Override
    public void onPopsWin(PopAdsBean bean) {

    }

    @Override
    public void onCheckVersion(CheckVersionBean bean) {

    }
}
