/*
 * Recharges the driver's balance. Three CheckBoxes hold fixed amounts in their tags, and an
 * EditText takes a custom amount. update() makes one of them the selection, keeping it in
 * selectView and its amount in price. tv_recharge opens a CastPayDialog for that price, and the
 * pay method chosen there goes to presenter.recharge. onPayRecharge hands the returned order to
 * WXPayUtils (payType 1) or to AliPayUtils. The WXPayUtils path reports back through onNewIntent
 * with a paycode extra. After a success, presenter.getDetail refreshes the balance shown by
 * onGetDetail.
 */
package com.du.qzd.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.du.qzd.App;
import com.du.qzd.R;
import com.du.qzd.model.bean.WechatPayBean;
import com.du.qzd.presenter.contact.DriverRechargeContact;
import com.du.qzd.presenter.presenter.DriverRechargePresenter;
import com.du.qzd.utils.AliPayUtils;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.utils.WXPayUtils;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.du.qzd.views.dialog.CastPayDialog;

public class DriverRechargeActivity extends BaseAccountActivity<DriverRechargeContact.presenter> implements CompoundButton.OnCheckedChangeListener,
        View.OnFocusChangeListener, TextWatcher,DriverRechargeContact.view{

    @BindView(R.id.tv_blance_tip)
    TextView tvBlanceTip;
    @BindView(R.id.money50)
    CheckBox money50;
    @BindView(R.id.money100)
    CheckBox money100;
    @BindView(R.id.money200)
    CheckBox money200;
    @BindView(R.id.money_other)
    EditText moneyOther;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recharge);
        setHead(R.id.rl_head);

        views = new View[4];
        views[0] = money50;
        views[1] = money100;
        views[2] = money200;
        views[3] = moneyOther;

        // These labels are display text only. The amount charged comes from each CheckBox's tag,
        // read in update().
        money50.setText(String.format(getString(R.string.unit_rmb1),"50"));
        money100.setText(String.format(getString(R.string.unit_rmb1),"100"));
        money200.setText(String.format(getString(R.string.unit_rmb1),"200"));

        money50.setOnCheckedChangeListener(this);
        money100.setOnCheckedChangeListener(this);
        money200.setOnCheckedChangeListener(this);
        moneyOther.setOnFocusChangeListener(this);
        moneyOther.addTextChangedListener(this);

        // Shows a zero balance until onGetDetail replaces it.
        String blanceS = String.format(getString(R.string.money_pakage_blance), "0");
        tvBlanceTip.setText(blanceS);
        // Selects the 50 option as the default by calling the listener directly. update then
        // disables that box and takes price from its tag.
        onCheckedChanged(money50,true);

        ToastUtil.showLoading(this);

        presenter.getDetail();
    }

    /**
     * Remembers the last custom amount typed, so focusing the EditText again restores it. -1 means
     * nothing has been typed.
     */
    int otherDef = -1;
    @Override
    @OnClick({R.id.tv_recharge,R.id.iv_menu})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_menu:
                finish();
                break;
            case R.id.tv_recharge:
                // Returns without a dialog when nothing is selected or the amount is 0. Whenever
                // price is set to -1, tv_recharge is made unclickable, so that value is stopped
                // before it gets here.
                if(selectView == null){
                    return;
                }
                if(price == 0){
                    return;
                }
                // Kept in a field so hidePayDialog can close it once the order comes back.
                dialog = new CastPayDialog();
                dialog.setPrice(price).showPayQZD(false).setTitle(getString(R.string.recharge_to_qzd)).setLisener(new CastPayDialog.OnSelectLisener() {
                    @Override
                    public void onSelect(int payPosition) {
                        ToastUtil.showLoading(DriverRechargeActivity.this);
                        presenter.recharge(price, payPosition,3);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show(getSupportFragmentManager(),"CastPayDialog");
                break;
        }
    }

    View selectView;
    View[] views;
    int price = -1;
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking also fires this listener, for example when update unchecks the previous box.
        // Handling only checks keeps that from selecting again.
        if(!isChecked){
            return;
        }
        update(buttonView);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // update clears focus from the EditText, which fires a focus loss. Ignoring losses keeps
        // that from selecting the field again.
        if(!hasFocus){
            return;
        }
        update(v);
    }

    private void update(View v) {
        // Restores the previous choice to normal: a CheckBox is unchecked and enabled again, and
        // the EditText loses focus and is emptied.
        if(selectView != null){
            if(selectView instanceof CheckBox){
                CheckBox temp = (CheckBox) selectView;
                temp.setChecked(false);
                temp.setEnabled(true);
                temp.setClickable(true);
            }else if(selectView instanceof EditText){
                EditText temp = (EditText) selectView;
                // clearFocus must run before setText. afterTextChanged ignores changes made
                // without focus, so emptying the field leaves otherDef and price untouched.
                temp.clearFocus();
                temp.setText("");
                tvRecharge.setClickable(true);
            }
        }
        selectView = v;
        if(selectView instanceof CheckBox){
            CheckBox temp = (CheckBox) selectView;
            // Disabling the selected box stops a second tap from unchecking it and leaving nothing
            // selected.
            temp.setEnabled(false);
            temp.setClickable(false);
            // The tag must be an integer string. For example, a tag of "100" gives price 100.
            price = Integer.parseInt(temp.getTag().toString());
        }else if(selectView instanceof EditText){
            EditText temp = (EditText) selectView;
            // Example: type 30, pick 50, then tap the field again. The text and price both return
            // to 30.
            if(otherDef != -1){
                tvRecharge.setClickable(true);
                price = otherDef;
                temp.setText(String.valueOf(otherDef));
            }else{
                price = -1;
                tvRecharge.setClickable(false);
            }

        }
    }

    @Override
    public DriverRechargeContact.presenter initPresenter() {
        return new DriverRechargePresenter(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts only edits made while the field has focus. The clears done by update happen after
        // focus is dropped.
        if(!moneyOther.hasFocus()){
            return;
        }
        String money = s.toString().trim();

        if(money.equals("")){
            otherDef = -1;
            price = -1;
            tvRecharge.setClickable(false);
        }else{
            // Input "80" sets both price and otherDef to 80. Input "0" makes the button clickable,
            // but onClick then returns because price is 0. Text that parseInt cannot read, such as
            // a number beyond int range, throws NumberFormatException.
            price = Integer.parseInt(money);
            otherDef = Integer.parseInt(money);
            tvRecharge.setClickable(true);
        }
    }

    @Override
    public void onGetDetail(String data) {
        ToastUtil.hideLoading();
        JSONObject object = JSON.parseObject(data);
        // getFloatValue gives 0 when fast_money is missing.
        float fast_money = object.getFloatValue("fast_money");

        // The cached user detail is updated as well, so later reads of getUserDetail() return the
        // new balance.
        if(app.getUserDetail() != null){
            app.getUserDetail().setFast_money(fast_money);
        }

        String blanceS = String.format(getString(R.string.money_pakage_blance), String.valueOf(fast_money));
        tvBlanceTip.setText(blanceS);
    }

    @Override
    public void onErrorCode(int code, String error) {
        // Only hides the loading indicator. No message is shown.
        ToastUtil.hideLoading();
    }

    CastPayDialog dialog;

    public void hidePayDialog(){
        // dismissAllowingStateLoss lets this run even after the activity's state has been saved.
        if(dialog != null){
            dialog.dismissAllowingStateLoss();
        }
        dialog = null;
    }

    @Override
    public void onPayRecharge(int payType,int id, String order,WechatPayBean bean) {
        ToastUtil.hideLoading();
        hidePayDialog();
        if(payType == 1){ //微信支付
            // Set before the WXPayUtils payment starts. The result of this path arrives through
            // onNewIntent, not through a callback as in the AliPayUtils branch.
            App.payAcvity = DriverRechargeActivity.class;
            new WXPayUtils.WXPayBuilder()
                    .setAppId(bean.getAppid())
                    .setPartnerId(bean.getPartnerid())
                    .setPrepayId(bean.getPrepayid())
                    .setPackageValue("Sign=WXPay")
                    .setNonceStr(bean.getNoncestr())
                    .setTimeStamp(bean.getTimestamp())
                    .setSign(bean.getSign())
                    .build().toWXPayNotSign(this);
        }else{ //支付宝
            // Success shows a loading indicator and fetches the balance again. onGetDetail then
            // hides the indicator.
            new AliPayUtils(this, new AliPayUtils.OnPayLisener() {
                @Override
                public void onPaySuccess() {
                    ToastUtil.showRechargeSuccess();
                    ToastUtil.showLoading(DriverRechargeActivity.this);
                    presenter.getDetail();
                }

                @Override
                public void onPayFail() {
                    ToastUtil.showRechargeFailt();
                }
            }).startPay(order);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing paycode defaults to 2, so any value other than 1 is treated as a failed
        // recharge.
        int payCode = intent.getIntExtra("paycode",2);
        if(payCode == 1){
            ToastUtil.showRechargeSuccess();
            ToastUtil.showLoading(this);
            presenter.getDetail();
        }else{
            ToastUtil.showRechargeFailt();
        }
    }
}
