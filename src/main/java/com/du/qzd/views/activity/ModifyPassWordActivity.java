/*
 * Lets the logged-in user change their password. The old password is checked against the stored
 * login info and the new one against ValueFormat.isContainAll before the presenter is asked to
 * make the change. On success the presenter calls onModifyPassword, which saves the new password
 * in the app's account info, clears both fields and shows a tip whose confirm button opens
 * settings. Any failure shows one fixed message. Both text watchers are empty.
 */
package com.du.qzd.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.presenter.contact.ModifyPasswordContact;
import com.du.qzd.presenter.presenter.ModifyPassWordPresenter;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.utils.ValueFormat;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.cynelor.library.utils.ScreenUtils;

/**
 * Acts as its own dialog listener so the success tip can report the confirm button back through
 * onSelectOk.
 */
public class ModifyPassWordActivity extends BaseAccountActivity<ModifyPasswordContact.presenter> implements ModifyPasswordContact.view, BaseDialogFragment.ChoseLisener {

    EditText etOld;
    EditText etNew;
    TextView tvModify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or the lookups return null.
        setContentView(R.layout.activity_modify_password);
        ScreenUtils.fullScreen(this);
        setHead(R.id.rl_head);
        // All three clickable views share this activity's onClick, which tells them apart by id.
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.tv_modify).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        tvModify = findViewById(R.id.tv_modify);
        etOld = findViewById(R.id.tv_old_password);
        etNew = findViewById(R.id.tv_new_password);

        etOld.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private boolean checkInput() {
        // The old-password check is local: the trimmed input must equal the stored password
        // exactly. For example, " abc123 " passes when "abc123" is stored, but the stored value
        // itself is not trimmed.
        String oldPwd = app.getLoginInfo().getPassWord();
        if (!etOld.getText().toString().trim().equals(oldPwd)) {
            ToastUtil.showMessage(getString(R.string.old_password_err_tip));
            return false;
        }
        // If the trimmed new password fails ValueFormat.isContainAll, the format description is
        // shown and nothing is sent.
        if (!ValueFormat.isContainAll(etNew.getText().toString().trim())) {
            ToastUtil.showMessage(getString(R.string.password_desc));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                finish();
                break;
            case R.id.tv_modify:
                if (!checkInput()) {
                    return;
                }
                // The same trimmed values that passed checkInput are sent, so surrounding spaces
                // never reach the presenter.
                String old = etOld.getText().toString().trim();
                String newPassword = etNew.getText().toString().trim();
                presenter.modifyPassword(old, newPassword);
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(ModifyPassWordActivity.this, ForgetPWDVertifyActivity.class));
                break;
        }
    }

    @Override
    public ModifyPassWordPresenter initPresenter() {
        return new ModifyPassWordPresenter(this);
    }

    @Override
    public void onModifyPassword() {
        // The stored password is read from etNew when the response arrives, which is why the
        // fields are cleared only after this read.
        String newPassword = etNew.getText().toString().trim();
        // The phone comes from the current user detail; only the password part of the saved
        // account changes.
        app.updateAccountInfo(app.getUserDetail().getPhone(), newPassword);
        etNew.setText("");
        etOld.setText("");
        // Passing this as listener routes the tip's confirm to onSelectOk, which opens settings.
        ToastUtil.showTip(this,getString(R.string.modify_seccuss1), this);
    }

    @Override
    public void onErrorCode(int code, String mess) {
        // The server's code and message are ignored; every failure shows the same text.
        ToastUtil.showMessage(getString(R.string.modify_fail));
    }

    @Override
    public void onSelectOk() {
        // Settings is started on top of this screen; this activity is not finished.
        startActivity(new Intent(ModifyPassWordActivity.this, SettingActivity.class));
    }

    @Override
    public void onSelectCanel() {

    }
}
