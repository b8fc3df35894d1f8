/*
 * Drives a phone-number screen that either registers a new account or resets a forgotten password,
 * chosen by the int extra "data" read in onCreate. Requesting a code first asks the presenter for
 * the phone's state. onCheckPhoneState then asks for a verification code, and onVerifyCode stores
 * the returned code and starts a 60-second countdown run by the handler. Submitting checks the
 * typed code, password and phone against that stored state before calling the presenter's register
 * or reset method. onModifyWD closes the screen once the user confirms the success dialog.
 */
package com.du.qzd.views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.du.qzd.R;
import com.du.qzd.presenter.contact.PasswordContact;
import com.du.qzd.presenter.presenter.PasswordPresenter;
import com.du.qzd.utils.Contact;
import com.du.qzd.utils.TelNumMatch;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.utils.ValueFormat;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.cynelor.library.mvpbase.baseImpl.BaseActivity;
import com.cynelor.library.utils.ScreenUtils;
import com.cynelor.library.utils.StringUtils;

//type=1  注册   type==2   忘记密码
public class PasswordActivity extends BaseActivity<PasswordContact.presenter> implements PasswordContact.view, TextWatcher {
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_check_code)
    EditText etCheckCode;
    @BindView(R.id.tv_get_checkcode)
    TextView tvGetCheckcode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.ll_rule)
    LinearLayout llRule;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_regist)
    TextView tvRegist;
    @BindView(R.id.tv_tag3)
    TextView tvTag3;
    int count = -1;  //验证码倒计时剩余秒数，小于0表示未在倒计时
    /**
     * phone is the number a code was requested for, captured at request time, while checkCode is
     * filled in only by onVerifyCode, so both stay null until a code has been requested or has
     * arrived.
     */
    String phone, password, checkCode;  //电话号码 密码  验证码
    /**
     * 1 means register; any other value, including the default 0 from a missing extra, takes the
     * password-reset path in every branch below.
     */
    int type;

    /**
     * Both starters pass the mode in the "data" extra, which onCreate reads back into type.
     */
    public static void startRegist(Context context) {
        Intent it = new Intent(context, PasswordActivity.class);
        it.putExtra("data", 1);
        context.startActivity(it);
    }

    public static void startForget(Context context) {
        Intent it = new Intent(context, PasswordActivity.class);
        it.putExtra("data", 2);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_password);
        ScreenUtils.fullScreen(this);
        setHead(R.id.rl_head);

        etPassword.addTextChangedListener(this);
        etUsername.addTextChangedListener(this);
        etCheckCode.addTextChangedListener(this);

        type = getIntent().getIntExtra("data", 0);
        tvCity.setText(getString(type == 1 ? R.string.regist_phone : R.string.find_password));
        tvTag3.setText(getString(type == 1 ? R.string.set_password : R.string.set_new_password));
        // INVISIBLE rather than GONE keeps the rule row's space in reset mode, so the layout does
        // not shift between the two modes.
        llRule.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 检查输入信息  验证码、密码和手机号是不是正确
     */
    private boolean checkInput() {
        String inputPhone = etUsername.getText().toString();
        String inputCode = etCheckCode.getText().toString();
        password = etPassword.getText().toString().trim();
        // checkCode is null until a code has arrived, and equals(null) is false, so submitting
        // before a code arrives fails here.
        if (!inputCode.equals(checkCode)) {
            ToastUtil.showMessage(getString(R.string.vertify_error));
            return false;
        } else if (!ValueFormat.isContainAll(password)) {
            ToastUtil.showMessage(getString(R.string.password_err_tip));
            return false;
        }
        // The number must match the one the code was sent to; for example, requesting a code for
        // one number and then editing the field to another is rejected.
        if (StringUtils.isEmpty(inputPhone) || StringUtils.isEmpty(phone) || !inputPhone.equals(phone)) {
            ToastUtil.showMessage(getString(R.string.phone_style_error));
            return false;
        }
        return true;
    }

    @Override
    @OnClick({R.id.iv_menu, R.id.ll_rule, R.id.tv_get_checkcode, R.id.tv_regist})
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.iv_menu:
                finish();
                break;
            case R.id.ll_rule:
                LoadWebActivity.startUrl(this, Contact.ClientUseRuleSite);
                break;
            case R.id.tv_get_checkcode:
                // No new code while the countdown runs.
                if (count >= 0) {
                    break;
                }
                // Captured now so checkInput can later reject a number that was edited after the
                // code was requested.
                phone = etUsername.getText().toString();
                if (!TelNumMatch.isValidPhoneNumber(phone)) {
                    ToastUtil.showMessage(getString(R.string.phone_style_error));
                    break;
                }
                presenter.checkPhoneState(phone);
                break;
            case R.id.tv_regist:
                if (!checkInput()) {
                    break;
                }
                // Reads the same trimmed value that checkInput already stored in password.
                password = etPassword.getText().toString().trim();
                if (type == 1) {
                    presenter.fastRegist(phone, password, checkCode);
                } else {
                    // The reset call takes the code first and the phone last, in a different order
                    // from fastRegist.
                    presenter.forgetPassword(checkCode, password, phone);
                }
                break;
        }
    }

    @Override
    public PasswordContact.presenter initPresenter() {
        return new PasswordPresenter(this);
    }

    @Override
    public void onVerifyCode(int code) {
        // Stored as a string so checkInput can compare it directly with the typed text.
        checkCode = String.valueOf(code);
        count = 60;
        // Clearing any pending tick first stops two message chains from decrementing count at
        // once, which would make the countdown run twice as fast.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    /**
     * 注册或修改密码成功
     */
    @Override
    public void onModifyWD() {
        // Only confirming the dialog closes the screen; cancelling leaves the user on it.
        ToastUtil.showTip(this, getString(type == 1 ? R.string.regist_complete : R.string.modify_complete), new BaseDialogFragment.ChoseLisener() {
            @Override
            public void onSelectOk() {
                finish();
            }

            @Override
            public void onSelectCanel() {

            }
        });
    }

    /**
     * 检测手机号码状态
     *
     * @param result
     */
    @Override
    public void onCheckPhoneState(int result) {
        if (this.type == 1) {
            // In register mode only result 212 stops the flow; in reset mode only 215 does, and
            // every other result goes on to request a code.
            if (result == 212) {//已存在
                ToastUtil.showMessage(getString(R.string.phone_registed));
            } else {
                presenter.getVerifyCode(phone);
            }
        } else {
            if (result == 215) {//不存在
                ToastUtil.showMessage(getString(R.string.phone_no_regist));
            } else {
                presenter.getVerifyCode(phone);
            }
        }
    }

    @Override
    public void onErrorCode(int code, String msg) {
        // Hides the loading indicator before showing the server message, so an error does not
        // leave it up.
        ToastUtil.hideLoading();
        ToastUtil.showError(msg);
    }

    /**
     * Built with the no-argument constructor during activity construction on the main thread, so
     * messages run on the main looper and can touch views directly.
     */
    Handler handler = new Handler() {
        //handler 主要用于验证码倒计时
        @Override
        public void handleMessage(Message msg) {

            // Trace: onVerifyCode sets count to 60, and each tick shows count as two digits and
            // then decrements it, so the label runs 60, 59 … 00 over 61 ticks. Count is then -1,
            // and the next tick restores the label and posts nothing more. Because count reaches
            // -1 right after "00" is shown, a tap during that last second already requests a new
            // code.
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
        // Stops the countdown chain so that no tick runs against a destroyed activity's views.
        handler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
