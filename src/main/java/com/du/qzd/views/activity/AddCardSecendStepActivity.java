/*
 * Second step of adding a card: the card number arrives in the "data" extra, a verification code
 * is sent to the typed phone, and the card is bound once the code matches. startPhone records the
 * phone at request time. onVerifyCode stores the code in vertiCode, disables the button and starts
 * a countdown on the handler; onDestroy removes any pending tick. Binding reaches the presenter
 * only if the phone field still equals startPhone and the parsed code equals vertiCode; success
 * opens WithDrawCashActivity.
 */
package com.du.qzd.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.model.bean.HttpBean;
import com.du.qzd.presenter.contact.AddCardContact;
import com.du.qzd.presenter.presenter.AddCardPresenter;
import com.du.qzd.utils.Field;
import com.du.qzd.utils.TelNumMatch;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.views.activity.base.BaseAccountActivity;

public class AddCardSecendStepActivity extends BaseAccountActivity<AddCardContact.presenter> implements AddCardContact.view {

    EditText tvPhone;
    EditText tvCashValue;
    TextView tvVertify;
    String bankCard;
    String startPhone;
    int vertiCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bankcard_secend);
        setHead(R.id.rl_head);
        tvPhone = findViewById(R.id.tv_phone);
        tvVertify = findViewById(R.id.tv_get_vitify_code);
        tvCashValue = findViewById(R.id.tv_cash_value);
        tvVertify.setOnClickListener(this);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        bankCard = getIntent().getStringExtra("data");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                finish();
                break;
            case R.id.tv_get_vitify_code:
                // startPhone is replaced before validation, so even an invalid number becomes the
                // value the bind step compares against.
                startPhone = tvPhone.getText().toString();
                if (TelNumMatch.isValidPhoneNumber(startPhone))
                    presenter.getVerifyCode(startPhone);
                else
                    ToastUtil.showMessage(getString(R.string.phone_style_error));
                break;
            case R.id.tv_add:
                if (!tvPhone.getText().toString().equals(startPhone)) {
                    ToastUtil.showMessage(getString(R.string.before_send_phone_not_same));
                    return;
                }
                // Stays -1 when the text is not an integer, so an empty field fails the comparison
                // unless vertiCode is -1.
                int code = -1;
                try {
                    code = Integer.parseInt(tvCashValue.getText().toString());
                } catch (Exception e) {
                }
                if (code != vertiCode) {
                    ToastUtil.showMessage(getString(R.string.vertify_error));
                    return;
                }
                // The parsed code is sent back as text, so a typed "0123" is sent as "123".
                presenter.bindCard(bankCard, startPhone, String.valueOf(code));
                break;
        }
    }

    @Override
    public AddCardContact.presenter initPresenter() {
        return new AddCardPresenter(this);
    }

    /**
     * -1 means no countdown is running.
     */
    int timeCount = -1;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isDestroyed())
                return;
            // Starting from 60 the label shows 60 first and counts down to 0; the next tick sees
            // -1 and restores the orange, clickable button.
            if (timeCount < 0) {
                tvVertify.setText(R.string.get_vertify_code);
                tvVertify.setClickable(true);
                tvVertify.setBackgroundResource(R.drawable.bg_orange_r8);
            } else {
                tvVertify.setText(String.valueOf(timeCount));
                timeCount--;
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    public void onVerifyCode(int vertify) {
        vertiCode = vertify;
        tvVertify.setClickable(false);
        timeCount = 60;
        tvVertify.setBackgroundResource(R.drawable.bg_c5_r8);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onBandCard() {
        startActivity(new Intent(this, WithDrawCashActivity.class));
    }

    /**
     * A message that parses as an integer is replaced by its HttpBean text. Otherwise both known
     * return codes show bind_car_err, and any other code shows msg unchanged.
     */
    @Override
    public void onErrorCode(int code, String msg) {
        try {
            msg = HttpBean.getCodeString(Integer.parseInt(msg));
        } catch (Exception ex) {
            if (code == Field.RetCode_BindBankCard)
                msg = getString(R.string.bind_car_err);
            else if (code == Field.RetCode_VerifyCode)
                msg = getString(R.string.bind_car_err);
        }
        ToastUtil.showMessage(msg);
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are removed before the activity is destroyed.
        handler.removeMessages(1);
        super.onDestroy();
    }
}
