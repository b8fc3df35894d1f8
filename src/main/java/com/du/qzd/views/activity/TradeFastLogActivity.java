/*
 * Shows the user's fast trade log as a paged list and opens a trade's detail screen when an entry
 * is tapped. Every request asks the presenter for page pageIndex+1 of type "1". Pull-to-refresh
 * and load-more stay off until onFastTradeLog or onErrorCode runs and turns them back on. Refresh
 * clears the list and starts again from page 1, while load-more appends the next page. A tapped
 * item's id goes to the presenter, which answers through onTradeDetail.
 */
package com.du.qzd.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.du.qzd.R;
import com.du.qzd.model.bean.FastTradeLogBean;
import com.du.qzd.model.bean.TradeDetailBean;
import com.du.qzd.presenter.contact.FastTradeLogContact;
import com.du.qzd.presenter.presenter.FastTradeLogPresenter;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.du.qzd.views.adapter.FastTradeLogAdapter;
import com.cynelor.library.mvpbase.baseImpl.BaseAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class TradeFastLogActivity extends BaseAccountActivity<FastTradeLogContact.presenter> implements FastTradeLogContact.view , OnLoadmoreListener, OnRefreshListener, BaseAdapter.OnClickEventListener<FastTradeLogBean> {


    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    FastTradeLogAdapter adapter;
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    /**
     * Counts the non-empty pages loaded so far. Starting at 0, the first request asks for page 1,
     * and after three non-empty pages a load-more asks for page 4.
     */
    int pageIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fast_trade_log);
        setHead(R.id.rl_head);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);
        adapter = new FastTradeLogAdapter(this);
        adapter.setListener(this);
        rvList.setAdapter(adapter);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        presenter.getFastTradeLog("1",pageIndex+1);
        // Both gestures stay off until a response or error handler turns them back on, so the user
        // cannot start a second request while the first load is showing.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        llLoading.setVisibility(View.VISIBLE);
    }

    @Override
    @OnClick(R.id.iv_menu)
    public void onClick(View v) {
        if(v.getId() == R.id.iv_menu) {
            finish();
        }
    }

    @Override
    public FastTradeLogContact.presenter initPresenter() {
        return new FastTradeLogPresenter(this);
    }


    @Override
    public void onFastTradeLog(List<FastTradeLogBean> beans) {
        llLoading.setVisibility(View.GONE);
        // An empty page leaves the counter unchanged, so the next load-more asks for the same page
        // again.
        if(beans.size() > 0) {
            pageIndex++;
        }
        adapter.addItems(beans);
        // Both indicators are finished because either gesture may have started this request.
        refreshLayout.finishRefresh(0);
        refreshLayout.finishLoadmore(0);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
    }

    @Override
    public void onErrorCode(int code, String message) {
        ToastUtil.hideLoading();
        // On error pageIndex is left unchanged, so a later load-more retries the same page.
        llLoading.setVisibility(View.GONE);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.finishRefresh(0);
        refreshLayout.finishLoadmore(0);
    }


    @Override
    public void onTradeDetail(TradeDetailBean bean) {
        ToastUtil.hideLoading();
        Intent intent = new Intent(this,TradeDetailActivity.class);
        // The detail screen receives the bean as a JSON string in the "data" extra.
        intent.putExtra("data", JSONObject.toJSONString(bean));
        startActivity(intent);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        refreshLayout.autoLoadmore();
        presenter.getFastTradeLog("1",pageIndex+1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.autoRefresh();
        // The list is cleared and the counter reset before the request, so page 1 replaces the old
        // rows instead of being appended to them.
        adapter.removeAll();
        pageIndex = 0;
        presenter.getFastTradeLog("1",pageIndex+1);
    }

    @Override
    public void onItemClick(FastTradeLogBean item, int position) {
        presenter.getTradeDetail(item.getId());
        // The loading overlay shown here is hidden again in onTradeDetail or onErrorCode.
        ToastUtil.showLoading(this);
    }
}
