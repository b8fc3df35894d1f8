/*
 * Lets the user unbind bank cards. It reuses the list layout with the message button hidden and
 * the add button gone, and loads cards from DrawCashPresenter on create and on each onNewIntent.
 * Tapping a card opens DeleteBankCardTipDialog with that card's number and bank. Confirming sends
 * the card id to unBindBanCard, and onUnBindBankCardSuccess then shows a message and reloads the
 * list. Both the back key and the header back button start BankCardListActivity; neither finishes
 * this screen.
 */
package com.du.qzd.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.model.bean.BankCardBean;
import com.du.qzd.presenter.contact.DrawCashContact;
import com.du.qzd.presenter.presenter.DrawCashPresenter;
import com.du.qzd.utils.Field;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.du.qzd.views.adapter.BankCardManagerAdapter;
import com.du.qzd.views.dialog.DeleteBankCardTipDialog;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.cynelor.library.mvpbase.baseImpl.BaseAdapter;

import java.util.List;

// 银行卡管理
public class BankCardListManagerActivity extends BaseAccountActivity<DrawCashContact.presenter> implements DrawCashContact.view, BaseAdapter.OnClickEventListener<BankCardBean> {


    RecyclerView rvList;
    BankCardManagerAdapter adapter;
    TextView tvTitle;
    TextView tvAddCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_card_list_activity);
        setHead(R.id.rl_head);
        // The layout is shared with BankCardListActivity, so its tv_city view serves as the title
        // and shows the manager_bank_card string.
        tvTitle = findViewById(R.id.tv_city);
        tvAddCard = findViewById(R.id.tv_add_bank_card);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.tv_msg).setVisibility(View.INVISIBLE);
        tvTitle.setText(R.string.manager_bank_card);
        rvList = findViewById(R.id.rv_list);
        tvAddCard.setVisibility(View.GONE);
        tvAddCard.setOnClickListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BankCardManagerAdapter(this);
        rvList.setAdapter(adapter);
        // The listener is set once and never removed, so every tap on a card leads to the unbind
        // dialog.
        adapter.setListener(this);
        ToastUtil.showLoading(this);
        presenter.getBankCardInfo();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ToastUtil.showLoading(this);
        presenter.getBankCardInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: BankCardListActivity is started and true is returned, so the
        // framework's default back action is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, BankCardListActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_menu:
                //点击返回
                startActivity(new Intent(this, BankCardListActivity.class));
                break;
            case R.id.tv_add_bank_card:
                startActivity(new Intent(this, AddBankCardActvity.class));
                break;
        }
    }

    @Override
    public void onDrawCash() {

    }

    @Override
    public DrawCashContact.presenter initPresenter() {
        return new DrawCashPresenter(this);
    }

    @Override
    public void onGetDetail(String json) {

    }

    @Override
    public void onItemClick(final BankCardBean data, int position) {
        // data is final so that the dialog's callback can still read its id after this method has
        // returned; cancelling does nothing.
        new DeleteBankCardTipDialog().setCardNo(data.getNum(), data.getBank()).setChoseLisener(new BaseDialogFragment.ChoseLisener() {
            @Override
            public void onSelectOk() {
                ToastUtil.showLoading(BankCardListManagerActivity.this);
                // The id goes out as a string; the loading indicator shown just above is hidden in
                // onUnBindBankCardSuccess or in the unbind branch of onErrorCode.
                presenter.unBindBanCard(String.valueOf(data.getId()));
            }

            @Override
            public void onSelectCanel() {

            }
        }).showDialog(this);
    }

    @Override
    public void onUnBindBankCardSuccess() {
        ToastUtil.hideLoading();
        ToastUtil.showMessage(getString(R.string.bankcard_unbind_success));
        // The list is reloaded so the unbound card disappears; onGetBankCardInfo then replaces the
        // adapter contents.
        presenter.getBankCardInfo();
    }

    @Override
    public void onGetBankCardInfo(List<BankCardBean> list) {
        // Removing everything first makes each reload replace the list. Unlike
        // BankCardListActivity, this screen has no five-card cap and no preselection.
        adapter.removeAll();
        ToastUtil.hideLoading();
        adapter.addItems(list);
    }

    @Override
    public void onErrorCode(int code, String msg) {
        // Codes 47 (unbind) and 38 (card list) are reported to the user and end the flow. Every
        // other code triggers another list fetch.
        if(code==Field.RetCode_UnBindBank || code==Field.RetCode_GetBankCard){
            ToastUtil.hideLoading();
            ToastUtil.showError(msg);
            return;
        }
        presenter.getBankCardInfo();
    }

    @Override
    public void onDriverInfoCenter(String json) {

    }
}
