/*
 * Lists the user's bank cards so one can be picked. DrawCashPresenter is asked for the cards on
 * create and again on each onNewIntent, and it answers through onGetBankCardInfo or onErrorCode.
 * Tapping a card returns it to the caller as JSON under the "data" extra with result 97, then
 * closes the screen. A card handed in under that same extra at launch is matched by number and
 * shown as selected. The add button is hidden once five cards exist, and the message button opens
 * BankCardListManagerActivity.
 */
package com.du.qzd.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.du.qzd.R;
import com.du.qzd.model.bean.BankCardBean;
import com.du.qzd.presenter.contact.DrawCashContact;
import com.du.qzd.presenter.presenter.DrawCashPresenter;
import com.du.qzd.utils.Field;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.du.qzd.views.adapter.BankCardListAdapter;
import com.cynelor.library.mvpbase.baseImpl.BaseAdapter;

import java.util.List;

public class BankCardListActivity extends BaseAccountActivity<DrawCashContact.presenter> implements DrawCashContact.view, BaseAdapter.OnClickEventListener<BankCardBean> {

    RecyclerView rvList;
    TextView tvAddBankCard;
    /**
     * Filled by onGetBankCardInfo; its click listener is this activity, except for the moment a
     * preselection is applied.
     */
    BankCardListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_card_list_activity);
        setHead(R.id.rl_head);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.tv_msg).setOnClickListener(this);
        tvAddBankCard = findViewById(R.id.tv_add_bank_card);
        tvAddBankCard.setOnClickListener(this);
        tvAddBankCard.setVisibility(View.VISIBLE);
        rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BankCardListAdapter(this);
        rvList.setAdapter(adapter);
        // The loading indicator stays up until onGetBankCardInfo or the card-list error branch of
        // onErrorCode hides it.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                //点击返回
                setResult(97, new Intent());
                finish();
                break;
            case R.id.tv_msg:
                startActivity(new Intent(this, BankCardListManagerActivity.class));
                break;
            case R.id.tv_add_bank_card:
                startActivity(new Intent(this, AddBankCardActvity.class));
                break;
        }
    }

    @Override
    public void onItemClick(BankCardBean data, int position) {
        Intent intent = new Intent();
        // The chosen card is sent back as a fastjson string, the same form this screen reads for
        // its preselection.
        intent.putExtra("data", JSONObject.toJSONString(data));
        setResult(97, intent);
        finish();
    }

    @Override
    public DrawCashContact.presenter initPresenter() {
        return new DrawCashPresenter(this);
    }

    @Override
    public void onDrawCash() {

    }

    @Override
    public void onGetDetail(String json) {

    }

    @Override
    public void onGetBankCardInfo(List<BankCardBean> list) {
        ToastUtil.hideLoading();
        // Clearing first makes every fetch (create, onNewIntent, error retry) replace the list
        // instead of appending to it.
        adapter.removeAll();
        adapter.addItems(list);
        // Cards are capped at five for adding: with 5 or more the add button is gone, with 4 it
        // shows again.
        if (list.size() >= 5) {
            tvAddBankCard.setVisibility(View.GONE);
        } else {
            tvAddBankCard.setVisibility(View.VISIBLE);

        }

        // Each early return still attaches the listener, so cards stay tappable when there is
        // nothing to preselect.
        if (list == null || list.size() == 0) {
            adapter.setListener(this);
            return;
        }
        // getIntent() still returns the launching intent after onNewIntent, so reloads keep
        // matching the card passed at launch.
        String data = getIntent().getStringExtra("data");
        if (data == null) {
            adapter.setListener(this);
            return;
        }
        BankCardBean bean = JSONObject.parseObject(data, BankCardBean.class);
        if (bean == null) {
            adapter.setListener(this);
            return;
        }
        // The listener is detached while the selection is set, so any callback raised by
        // setSelectIndex cannot reach onItemClick and close the screen.
        adapter.setListener(null);
        for (int i = 0; i < list.size(); i++) {
            // Matching is by getNum() only: the first equal number is selected, and if none
            // matches, nothing is selected.
            if (list.get(i).getNum().equals(bean.getNum())) {
                adapter.setSelectIndex(i);
                break;
            }
        }
        adapter.setListener(this);

    }

    @Override
    public void onUnBindBankCardSuccess() {

    }

    @Override
    public void onErrorCode(int code, String msg) {
        // Code 38, the card list failing, is reported to the user and ends the load. Every other
        // code leads straight to another fetch of the card list.
        if (code == Field.RetCode_GetBankCard) {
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
