/*
 * Screen for binding a bank card: the holder name is filled in read-only from the user detail, and
 * the user types a card number, phone number and verification code. Asking for a code checks the
 * card and phone, remembers both, shows the loading dialog and calls the presenter. onVerifyCode
 * stores the returned code and starts a countdown on the handler. Binding reaches the presenter
 * only when both fields still equal the remembered values and the typed code equals the stored
 * one; success opens the card list.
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
import com.du.qzd.presenter.contact.AddCardContact;
import com.du.qzd.presenter.presenter.AddCardPresenter;
import com.du.qzd.utils.Field;
import com.du.qzd.utils.TelNumMatch;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.cynelor.library.utils.CheckIdCard;
import com.cynelor.library.utils.ScreenUtils;

public class AddBankCardActvity extends BaseAccountActivity<AddCardContact.presenter> implements AddCardContact.view {

    EditText etName;
    EditText etBankCard;
    EditText etPhoneNo;
    EditText etVertifyCode;
    TextView tvCheckCode;
    /**
     * Snapshot of the card and phone at the time of the code request, plus the code returned for
     * it. All are null before the first request, so binding then always fails the card check.
     */
    String bankCard;
    String phoneNumber;
    String checkCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bankcard);
        setHead(R.id.rl_head);
        etName = findViewById(R.id.et_name);
        tvCheckCode = findViewById(R.id.tv_get_vitify_code);
        etBankCard = findViewById(R.id.et_bank_card);
        etPhoneNo = findViewById(R.id.regist_phone_no);
        etVertifyCode = findViewById(R.id.et_vertify_code);
        tvCheckCode.setOnClickListener(this);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.tv_bind_card).setOnClickListener(this);
        initViews();
    }

    private void initViews() {
        etName.setEnabled(false);
        etName.setText(app.getUserDetail().getName());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_menu:
                finish();
                break;
            case R.id.tv_get_vitify_code:
                String bandCard = etBankCard.getText().toString();
                if (bandCard.length() == 0 || !CheckIdCard.checkBankCardValidate(bandCard)) {
                    ToastUtil.showMessage(getString(R.string.input_bankcard_err));
                    return;
                }
                bankCard = bandCard;
                String phoneNum = etPhoneNo.getText().toString();
                if (!TelNumMatch.isValidPhoneNumber(phoneNum)) {
                    ToastUtil.showMessage(getString(R.string.phone_style_error));
                    return;
                }
                // The loading dialog is hidden again in onVerifyCode or onErrorCode.
                ToastUtil.showLoading(this);
                phoneNumber = phoneNum;
                presenter.getVerifyCode(phoneNumber);
                break;
            case R.id.tv_bind_card:
                // Comparing with the snapshot catches edits made after the code was sent.
                if (!etBankCard.getText().toString().equals(bankCard)) {
                    ToastUtil.showMessage(getString(R.string.before_send_bankcard_not_same));
                    return;
                }
                if (!etPhoneNo.getText().toString().equals(phoneNumber)) {
                    ToastUtil.showMessage(getString(R.string.before_send_phone_not_same));
                    return;
                }
                // The typed code is checked here against the code the presenter delivered, before
                // any bind request.
                if (!etVertifyCode.getText().toString().equals(checkCode)) {
                    ToastUtil.showMessage(getString(R.string.vertify_error));
                    return;
                }

                presenter.bindCard(bankCard, phoneNumber, etVertifyCode.getText().toString());

                break;
        }
    }

    @Override
    public AddCardContact.presenter initPresenter() {
        return new AddCardPresenter(this);
    }

    @Override
    public void onVerifyCode(int vertify) {
        ToastUtil.hideLoading();
        // Stored as decimal text so it can be compared with the typed string; e.g. 4821 becomes
        // "4821".
        checkCode = String.valueOf(vertify);
        timeCount = 60;
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onBandCard() {
        startActivity(new Intent(this, BankCardListManagerActivity.class));
    }

    @Override
    public void onErrorCode(int code, String msg) {
        ToastUtil.hideLoading();
        // Other codes only hide the loading dialog and show nothing.
        if (code == Field.RetCode_VerifyCode) {
            ToastUtil.showError(msg);
        } else if (code == Field.RetCode_BindBankCard) {
            ToastUtil.showMessage(msg, getString(R.string.bind_car_err));
        }
    }

    /**
     * Seconds left in the countdown; set by onVerifyCode and counted down by the handler.
     */
    int timeCount = 0;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stops the chain of delayed ticks once the activity is destroyed, so no views are
            // touched after that.
            if (isDestroyed())
                return;
            // Each tick decrements first and then shows the value: from 60 the label reads 59,
            // reaches 0 one second later per step, and the next tick, with the count at 0,
            // restores the button.
            if (timeCount > 0) {
                // While counting, the button is not clickable, so no second code can be requested.
                tvCheckCode.setClickable(false);
                timeCount--;
                tvCheckCode.setText(String.format(getString(R.string.unit_secend), String.valueOf(timeCount)));
                tvCheckCode.setBackgroundResource(R.drawable.bg_black_c10_r17);
                tvCheckCode.setTextColor(ScreenUtils.getColorById(R.color.BLACK_C5));
                handler.sendEmptyMessageDelayed(1, 1000);
            } else {
                tvCheckCode.setClickable(true);
                tvCheckCode.setBackgroundResource(R.drawable.bg_blue_c5_r17);
                tvCheckCode.setTextColor(ScreenUtils.getColorById(R.color.WHITE));
                tvCheckCode.setText(R.string.enter_check_code);
            }
        }
    };


}
