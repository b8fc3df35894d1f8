/*
 * Shows one order, passed as JSON in the "data" intent extra, and lets the driver call the
 * passenger, report them unreachable, or cancel. Each request goes through the presenter, and its
 * reply arrives in one of the on... callbacks, several of which open a confirmation dialog that
 * sends a follow-up request. The unreachable report is sent with flag 0 and, unless the reply
 * settles it, can be confirmed and resent with flag 1. Cancelling first fetches a cancel count,
 * then confirms, then calls driverCancelFastOrder; a reply of 274 returns to MainActivity.
 */
package com.du.qzd.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.du.qzd.R;
import com.du.qzd.model.bean.DriverRefreshBean;
import com.du.qzd.presenter.contact.OrderDetailContact;
import com.du.qzd.presenter.presenter.OrderDetailPresenter;
import com.du.qzd.utils.TelNumMatch;
import com.du.qzd.utils.TimeUtils;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.du.qzd.views.dialog.TextAskDialog;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.cynelor.library.glide.GlideCircleTransform;
import com.cynelor.library.utils.ActivityManager;
import com.cynelor.library.utils.ScreenUtils;

import java.util.Date;

public class OrderDetailActivity extends BaseAccountActivity<OrderDetailContact.presenter> implements OrderDetailContact.view {

    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.iv_name)
    TextView ivName;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_end)
    TextView tvEnd;

    DriverRefreshBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setHead(R.id.rl_head);
        // initView and the click handlers use bean and bean.getOrder() without null checks, so the
        // caller must put an order into "data".
        bean = JSON.parseObject(getIntent().getStringExtra("data"), DriverRefreshBean.class);
        initView();
    }

    private void initView() {
        // Without a passenger, the avatar and name keep their layout defaults.
        if (bean.getPassenger() != null) {
            Glide.with(this).load(bean.getPassenger().getHead())
                    .placeholder(R.mipmap.touxiang)
                    .transform(new GlideCircleTransform(this))
                    .into(ivHead);
            // Only the last four digits of the passenger's phone are shown, inserted into the
            // last_num format.
            ivName.setText(String.format(getString(R.string.last_num), TelNumMatch.lastNum(bean.getPassenger().getPhone(), 4)));
        }
        Date loginTime = TimeUtils.stringFormat(bean.getLogintime(),"yyyy-MM-dd HH:mm:ss");
        // The date text and the "HH:mm" time are joined with no separator.
        tvTime.setText(TimeUtils.dateFormat(loginTime) + TimeUtils.timeToString(loginTime,"HH:mm") );
        tvEnd.setText(bean.getOrder().getEndplace());
        tvStart.setText(bean.getOrder().getStartplace());

    }

    /**
     * All four ids are routed here, and the switch separates them.
     */
    @OnClick({R.id.iv_menu, R.id.tv_canel, R.id.tv_not_call, R.id.tv_call})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                finish();
                break;
            case R.id.tv_call:
                // Order data without a passenger (see initView) has no number to call.
                if (bean.getPassenger() == null)
                    break;
                TextAskDialog dialog = new TextAskDialog();
                dialog.setTitlePos(Gravity.CENTER)
                        .showTitleImg(false)
                        .setMessage(bean.getPassenger().getPhone())
                        .setLisener(new BaseDialogFragment.ChoseLisener() {
                            @Override
                            public void onSelectOk() {
                                // The call is placed only after the number shown in the dialog is
                                // confirmed.
                                TelNumMatch.call(OrderDetailActivity.this, bean.getPassenger().getPhone());
                            }
                            @Override
                            public void onSelectCanel() {

                            }
                        });
                dialog.show(getSupportFragmentManager(), "TextAskDialog");
                break;
            case R.id.tv_not_call:
                ToastUtil.showLoading(this);
                // Flag 0 is the first attempt; the server's verdict arrives in
                // onFastDriveRoutOfContactPassenger.
                presenter.fastDriveRoutOfContactPassenger(bean.getOrder().getOrderunm(), 0);
                break;
            case R.id.tv_canel:
                ToastUtil.showLoading(this);
                // Cancelling starts by asking for the cancel count; onFastDriverGetCancelCount
                // decides which confirmation to show.
                presenter.fastDriverGetCancelCount();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public OrderDetailContact.presenter initPresenter() {
        return new OrderDetailPresenter(this);
    }

    @Override
    public void onFastDriveRoutOfContactPassenger(String  type) {
        ToastUtil.hideLoading();
        // "not_outoftime" asks the driver to wait, and "cancel_success" returns to MainActivity.
        // Any other value falls through to a confirmation that resends the report.
        switch (type) {
            case "not_outoftime":
                ToastUtil.showMessage(getString(R.string.please_wait_rule_minute));
                return;
            case "cancel_success":
                ToastUtil.showMessage(getString(R.string.cancel_success));
                startActivity(new Intent(this, MainActivity.class));
                return;
        }
        new TextAskDialog()
                .setMessage(getString(R.string.out_time_cancel_tip))
                .setLisener(new BaseDialogFragment.ChoseLisener() {
                    @Override
                    public void onSelectOk() {
                        ToastUtil.showLoading(OrderDetailActivity.this);
                        // The resent report uses flag 1, and its reply comes back to this same
                        // method.
                        presenter.fastDriveRoutOfContactPassenger(bean.getOrder().getOrderunm(), 1);
                    }

                    @Override
                    public void onSelectCanel() {

                    }
                })
                .show(getSupportFragmentManager(), "TextAskDialog");
    }

    @Override
    public void onFastDriverGetCancelCount(int cnt) {
        ToastUtil.hideLoading();
        // A count of 0 shows the free-cancel dialog; any other count shows the fee dialog below.
        if (cnt == 0) {
            TextAskDialog dialog = new TextAskDialog();
            dialog.setTitlePos(Gravity.CENTER)
                    .showTitleImg(false)
                    .setSureColor(ScreenUtils.getColorById(R.color.ORANGE))
                    .setMessage(getString(R.string.day_free_cancel_onece))
                    .setLisener(new BaseDialogFragment.ChoseLisener() {
                        @Override
                        public void onSelectOk() {
                            presenter.driverCancelFastOrder(bean.getOrder().getOrderunm(), "");
                        }
                        @Override
                        public void onSelectCanel() {

                        }
                    });
            dialog.show(getSupportFragmentManager(), "TextAskDialog");
            return;
        }

        TextAskDialog dialog = new TextAskDialog();
        // Turns the ARGB int into an RGB hex string by dropping the alpha byte. For example,
        // 0xFFFF8800 becomes "ffff8800", then "ff8800".
        String color = Integer.toHexString(ScreenUtils.getColorById(R.color.ORANGE)).substring(2);
        // The fixed value 12 is formatted with unit_rmb1 and wrapped in a font tag. It is then
        // placed into cancel_order_tip and parsed with Html.fromHtml, so only that amount appears
        // in orange.
        dialog.setMessage(Html.fromHtml(String.format(getString(R.string.cancel_order_tip), "<font color='#"+color+"'>" +String.format(getString(R.string.unit_rmb1), String.valueOf(12))+"</font>")))
                .setSureColor(ScreenUtils.getColorById(R.color.ORANGE))
                .setLisener(new BaseDialogFragment.ChoseLisener() {
                    @Override
                    public void onSelectOk() {
                        presenter.driverCancelFastOrder(bean.getOrder().getOrderunm(), "");
                    }

                    @Override
                    public void onSelectCanel() {

                    }
                });
        dialog.showDialog(this);

    }

    @Override
    public void onDriverCancelFastOrder(int type) {
        // The reply type is always shown as an error toast, including the 274 case.
        ToastUtil.showError(type+"");
        if (type == 274) {
            // Tracked activities are finished before MainActivity is started, so the new main
            // screen is not left under this order screen.
            ActivityManager.getAppInstance().finishAllActivity();
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onQueryCancelCount(boolean isCancelFee, int cnt) {
        // A fee blocks the cancel and shows cnt in the tip; without a fee the cancel is sent
        // directly.
        if (isCancelFee) {
            ToastUtil.showTip(OrderDetailActivity.this,String.format(getString(R.string.you_need_pay_cannot_cancel), cnt));
        } else {
            presenter.driverCancelFastOrder(bean.getOrder().getOrderunm(),"");
        }
    }

    @Override
    public void onErrorCode(int code, String mess) {
        // Any pending request may have failed, so the loading indicator started by onClick or a
        // dialog is hidden first.
        ToastUtil.hideLoading();
        ToastUtil.showError(mess);
    }
}
