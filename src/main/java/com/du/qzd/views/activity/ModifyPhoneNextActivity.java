/*
 * Changes the account's phone number after SMS-style verification. Requesting a code for a valid
 * new number calls the presenter, and the reply in onVerifyCode stores the code and starts a
 * 60-step countdown driven by the handler. On submit, the typed code is compared locally with the
 * stored one, and the phone field must still equal the number the code was sent to, before
 * modifyPhone is called. checkCode, count and newPhone carry this state between the request, the
 * countdown and the submit.
 */
package com.du.qzd.views.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.presenter.contact.ModifyPhoneContact;
import com.du.qzd.presenter.presenter.ModifyPhonePresenter;
import com.du.qzd.utils.TelNumMatch;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.utils.ValueFormat;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.cynelor.library.utils.ScreenUtils;

public class ModifyPhoneNextActivity extends BaseAccountActivity<ModifyPhoneContact.presenter> implements ModifyPhoneContact.view, BaseDialogFragment.ChoseLisener, TextWatcher {

    TextView tvModify;
    TextView tvCode;

    EditText etCode;
    EditText etPhone;
    /**
     * Each message decrements count, shows it padded to two digits and schedules the next one a
     * second later. With count set to 60, the first tick shows 59. Once a tick finds count below
     * 0, it restores the label and stops rescheduling.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (count < 0) {
                tvCode.setText(R.string.get_vertify_code);
                return;
            }
            count--;
            tvCode.setText(ValueFormat.NumberFix(count, 2));
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    };
    /**
     * -1 means no code has arrived yet, and checkInput rejects any submit in that state.
     */
    int checkCode = -1;
    /**
     * -1 means no countdown is running; any value of 0 or more blocks a new code request in
     * onClick.
     */
    int count = -1;
    String phone, newPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_next);
        ScreenUtils.fullScreen(this);
        setHead(R.id.rl_head);
        etPhone = findViewById(R.id.tv_phone);
        etCode = findViewById(R.id.t_check_code);
        tvModify = findViewById(R.id.tv_modify);
        tvCode = findViewById(R.id.tv_get_vitify_code);
        tvCode.setOnClickListener(this);
        tvModify.setOnClickListener(this);
        etCode.addTextChangedListener(this);
        etPhone.addTextChangedListener(this);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        phone = app.getUserDetail().getPhone();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                finish();
                break;
            case R.id.tv_get_vitify_code:
                // No new code while the countdown runs.
                if (count >= 0) {
                    return;
                }
                // The number is captured when the code is requested; checkInput later requires the
                // field to still match it.
                newPhone = etPhone.getText().toString();
                // Re-entering the current number is refused before any request is made.
                if (app.getUserDetail().getPhone().equals(newPhone)) {
                    ToastUtil.showMessage(getString(R.string.phone_be_used));
                    return;
                }
                // The countdown starts only when onVerifyCode replies, so the button is not locked
                // while this request is in flight.
                if(TelNumMatch.isValidPhoneNumber(newPhone)) {
                    presenter.getVerifyCode(newPhone);
                } else {
                    ToastUtil.showMessage(getString(R.string.phone_style_error));
                }
                break;
            case R.id.tv_modify:
                if (!checkInput()) {
                    return;
                }
                String code = etCode.getText().toString();
                // The comparison is numeric, so an entry of "0123" matches a stored code of 123.
                if (code.equals("") || Integer.parseInt(code) != checkCode) {
                    ToastUtil.showMessage(getString(R.string.vertify_error));
                    return;
                }
                presenter.modifyPhone(newPhone, code);
                break;
        }
    }

    /**
     * Checks run in order: empty code, no code received or wrong code, then a phone field edited
     * since the request. For example, if the code was sent to 13800000000 and the field now reads
     * 13800000001, the before_send_phone_not_same message is shown.
     */
    public boolean checkInput() {
        String code = etCode.getText().toString();
        if (code.equals("")) {
            ToastUtil.showMessage(getString(R.string.vertify_error));
            return false;
        } else if (checkCode == -1 || Integer.parseInt(code) != checkCode) {
            ToastUtil.showMessage(getString(R.string.vertify_error));
            return false;
        }
        if (newPhone != null && newPhone.equals(etPhone.getText().toString())) {
            return true;
        }
        ToastUtil.showMessage(getString(R.string.before_send_phone_not_same));
        return false;
    }

    @Override
    public ModifyPhoneContact.presenter initPresenter() {
        return new ModifyPhonePresenter(this);
    }

    @Override
    public void onVerifyCode(int code) {
        // The presenter hands back the code value itself, which is what makes the local comparison
        // in onClick possible.
        checkCode = code;
        count = 60;
        // Clearing pending ticks first stops a second code from starting a parallel chain that
        // would count down twice as fast.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onModifyPhone() {
        // Only the phone changes; the stored login password is saved again unchanged.
        app.updateAccountInfo(newPhone, app.getLoginInfo().getPassWord());
        ToastUtil.showTip(this,getString(R.string.modify_seccuss), this);
    }

    @Override
    public void onErrorCode(int code, String mess) {
        // onErrorCode is shared by both requests, so any failure, including a failed code request,
        // shows this same message.
        ToastUtil.showMessage(getString(R.string.phone_registed));
    }

    @Override
    public void onSelectOk() {
        startActivity(new Intent(ModifyPhoneNextActivity.this, SettingActivity.class));
    }

    @Override
    public void onSelectCanel() {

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

    @Override
    protected void onDestroy() {
        // Pending ticks are removed so the handler does not update tvCode after the activity is
        // destroyed.
        handler.removeMessages(1);
        super.onDestroy();
    }
}
