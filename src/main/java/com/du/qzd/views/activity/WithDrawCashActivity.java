/*
 * Withdraws a whole-number amount from the user's "fast_money" balance to a chosen bank card. On
 * start, getDetail leads to onGetDetail, which stores the balance and requests the cards.
 * onGetBankCardInfo then picks the first card and hides the loading overlay. A withdraw tap checks
 * the amount, the balance and the card before calling drawCash. A success reloads the balance and
 * card chain, and some error codes retry a fetch.
 */
package com.du.qzd.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.du.qzd.R;
import com.du.qzd.model.bean.BankCardBean;
import com.du.qzd.presenter.contact.DrawCashContact;
import com.du.qzd.presenter.presenter.DrawCashPresenter;
import com.du.qzd.utils.Field;
import com.du.qzd.utils.TelNumMatch;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.utils.ValueFormat;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.du.qzd.views.dialog.CashOutTipDialog;
import com.du.qzd.views.dialog.ChoseBankCardDialog;
import com.cynelor.library.utils.ScreenUtils;

import java.util.List;

public class WithDrawCashActivity extends BaseAccountActivity<DrawCashContact.presenter> implements DrawCashContact.view {


    TextView tvBlance;
    EditText tvMount;
    TextView tvSelect;
    TextView choseBankTag;
    /**
     * Holds the balance from the last onGetDetail. It starts at 0, so any withdrawal tried before
     * the details arrive fails the balance check.
     */
    float balanceValue = 0;
    ChoseBankCardDialog dialog;
    List<BankCardBean> bankCards;
    BankCardBean selectCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawcash);
        setHead(R.id.rl_head);
        tvBlance = findViewById(R.id.tv_blance);
        tvMount = findViewById(R.id.tv_cash_value);
        tvSelect = findViewById(R.id.tv_chose_bankcard);
        choseBankTag = findViewById(R.id.tv_chose_bankcard_tag);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.tv_drawcash).setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        presenter.getDetail();
        ToastUtil.showLoading(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                finish();
                break;
            case R.id.tv_drawcash:
                String sText = tvMount.getText().toString();
                int value = 0;
                boolean check = false;
                // amount must have at least two digits and be a multiple of 10
                if (sText.length() >= 2) {
                    try {
                        value = Integer.parseInt(sText);
                        // For example "125" leaves remainder 5 and check stays false, while "120"
                        // passes. Non-numeric or overflowing input is caught, leaving value 0 and
                        // check false.
                        if (value % 10 > 0) {

                        } else {
                            check = true;
                        }

                    } catch (Exception e) {
                    }
                }
                // The value == 0 test rejects input such as "00", which passes the length and
                // remainder checks.
                if (!check || value == 0) {
                    ToastUtil.showMessage(getString(R.string.drawcash_err_tip));
                    return;
                } else {
                    // Input "-10" passes the earlier checks because -10 % 10 is 0, and is rejected
                    // here by value > 0.
                    if (value > 0 && value <= balanceValue) {
                        if (selectCard == null) {
                            ToastUtil.showMessage(ScreenUtils.getStringForSourceId(R.string.no_add_bank_card));
                            return;
                        }
                        ToastUtil.showLoading(this);
                        // Sends the card number with a constant 1. The loading overlay is hidden
                        // again in onDrawCash or onErrorCode.
                        presenter.drawCash(value, selectCard.getNum(), 1);
                    } else {
                        ToastUtil.showMessage(ScreenUtils.getStringForSourceId(R.string.drawcash_err_tip1));
                    }
                }
                break;
            case R.id.tv_chose_bankcard:
                Intent intent = new Intent(this, BankCardListActivity.class);
                intent.putExtra("data", JSONObject.toJSONString(selectCard));
                // The branch in onActivityResult tests resultCode against 97, not requestCode, so
                // the list screen must return result code 97 for the choice to apply.
                startActivityForResult(intent, 97);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data clears the selection.
        if (resultCode == 97) {
            if (data != null) {
                selectCard = JSONObject.parseObject(data.getStringExtra("data"), BankCardBean.class);
            } else {
                selectCard = null;
            }
            updateSelect();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Fetching the cards again resets selectCard to the first card returned.
        presenter.getBankCardInfo();
    }

    @Override
    public void onUnBindBankCardSuccess() {

    }

    @Override
    public DrawCashContact.presenter initPresenter() {
        return new DrawCashPresenter(this);
    }

    @Override
    public void onDrawCash() {
        tvMount.setText("");
        ToastUtil.hideLoading();
        ToastUtil.showMessage(getString(R.string.drawcash_complete));
        new CashOutTipDialog().showDialog(this);
        presenter.getDetail();
    }

    @Override
    public void onDriverInfoCenter(String json) {

    }

    @Override
    public void onGetDetail(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        balanceValue = jsonObject.getFloatValue("fast_money");
        // The balance is shown rounded to two decimals.
        String showInfo = String.format(getString(R.string.money_pakage_blance), ValueFormat.toRoundFix(balanceValue, 2));
        tvBlance.setText(showInfo);
        presenter.getBankCardInfo();
    }

    @Override
    public void onGetBankCardInfo(List<BankCardBean> beans) {
        ToastUtil.hideLoading();
        bankCards = beans;
        // Each card fetch replaces any earlier choice with the first card, or clears it when the
        // list is empty.
        if (beans.size() > 0) {
            selectCard = beans.get(0);
        } else {
            selectCard = null;
        }
        updateSelect();
    }

    private void updateSelect() {
        if (selectCard == null) {
            tvSelect.setText("");
            choseBankTag.setVisibility(View.GONE);
        } else {
            choseBankTag.setVisibility(View.VISIBLE);
            String endNum = TelNumMatch.lastNum(selectCard.getNum(), 4);
            // The label shows the bank name and the last 4 digits of the card number.
            tvSelect.setText(selectCard.getBank()+"-"+endNum);
        }
    }

    @Override
    public void onErrorCode(int code, String message) {
        if (code == Field.RetCode_UserDetail) {//重新拉取
            ToastUtil.hideLoading();
            // The detail fetch restarts, and on success it also fetches the cards again.
            presenter.getDetail();
        } else if (code == Field.RetCode_DrawCash) {
            ToastUtil.hideLoading();
            ToastUtil.showMessage(message, ScreenUtils.getStringForSourceId(R.string.drawcash_err));
        } else if (code == Field.RetCode_GetBankCard) {
            // The loading overlay stays visible here because the retry's success path hides it.
            presenter.getBankCardInfo();
        } else {
            ToastUtil.hideLoading();
            ToastUtil.showError(message);
        }
    }

}
