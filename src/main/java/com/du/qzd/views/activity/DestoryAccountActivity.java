/*
 * Lets the signed-in user close their account. onCreate shows the stored phone number, and the
 * tv_destory button opens a TextAskDialog. Confirming that question calls the presenter's
 * destoryPhone, and the presenter answers through onDestoryPhone or onErrorCode. On success a tip
 * is shown with this activity as its ChoseLisener, so confirming the tip runs onSelectOk, which
 * calls app.exit() and opens LoginActivity. The question dialog uses its own anonymous listener,
 * so confirming it never reaches this class's onSelectOk.
 */
package com.du.qzd.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.presenter.contact.DestoryAccountContact;
import com.du.qzd.presenter.presenter.DestoryAccountPresenter;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.du.qzd.views.dialog.TextAskDialog;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.cynelor.library.utils.ScreenUtils;

public class DestoryAccountActivity extends BaseAccountActivity<DestoryAccountContact.presenter> implements DestoryAccountContact.view, BaseDialogFragment.ChoseLisener {

    String phone;
    TextView tvPhoneDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destory_account);
        ScreenUtils.fullScreen(this);
        setHead(R.id.rl_head);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.tv_destory).setOnClickListener(this);
        tvPhoneDesc = findViewById(R.id.tv_phone_desc);
        // Assumes app.getUserDetail() is already set. The phone is read only here, so it stays as
        // it was when the screen opened.
        phone = app.getUserDetail().getPhone();
        // current_phone is a format string whose placeholder receives the phone number.
        tvPhoneDesc.setText(String.format(getString(R.string.current_phone), phone));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_menu:
                finish();
                break;
            case R.id.tv_destory:
                new TextAskDialog().showTitleImg(false).setTitlePos(Gravity.CENTER).setMessage(getString(R.string.ask_destory_account)).setLisener(new BaseDialogFragment.ChoseLisener() {
                    @Override
                    public void onSelectOk() {
                        presenter.destoryPhone("");
                    }

                    @Override
                    public void onSelectCanel() {

                    }
                }).show(getSupportFragmentManager(), TextAskDialog.class.getSimpleName());
                break;
        }
    }

    @Override
    public DestoryAccountContact.presenter initPresenter() {
        return new DestoryAccountPresenter(this);
    }

    @Override
    public void onDestoryPhone() {
        // Passing this as the listener sends the tip's confirm to onSelectOk below, which moves to
        // login.
        ToastUtil.showTip(this, getString(R.string.destory_seccuess),this);
    }

    @Override
    public void onErrorCode(int errorCode, String error) {
        // The server's error text is dropped, and the same failure message is shown for every
        // error code.
        ToastUtil.showError(getString(R.string.destory_fail));
    }

    @Override
    public void onSelectOk() {
        // Runs only after the success tip is confirmed. Cancelling the tip leaves the user on this
        // screen.
        app.exit();
        Intent intent = new Intent(DestoryAccountActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSelectCanel() {

    }
}
