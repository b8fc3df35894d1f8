/*
 * Shows one trade record that arrives as a JSON string in the "data" extra. onCreate parses it
 * into a TradeDetailBean and fills the bound views, and it hides the address block when the record
 * has neither a start nor an end place. Both the back button and account logout close the screen.
 */
package com.du.qzd.views.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.du.qzd.R;
import com.du.qzd.model.bean.TradeDetailBean;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.widget.LangTextView;

public class TradeDetailActivity extends BaseAccountActivity {
    @BindView(R.id.tv_trade_count)
    LangTextView tvTradeCount;
    @BindView(R.id.tv_start_addr)
    LangTextView tvStartAddr;
    @BindView(R.id.tv_end_addr)
    LangTextView tvEndAddr;
    @BindView(R.id.ll_addr_desc)
    LinearLayout llAddrDesc;
    @BindView(R.id.tv_trade_no)
    LangTextView tvTradeNo;
    @BindView(R.id.tv_trade_desc)
    LangTextView tvTradeDesc;
    @BindView(R.id.tv_trade_time)
    LangTextView tvTradeTime;
    @BindView(R.id.tv_trade_blance)
    LangTextView tvTradeBlance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_trade_detail);
        setHead(R.id.rl_head);
        findViewById(R.id.iv_menu).setOnClickListener(this);

        // The extra must hold JSON for a TradeDetailBean; the lines below dereference the bean and
        // its string fields directly, so a missing extra or a null field used here makes onCreate
        // throw.
        TradeDetailBean bean = JSON.parseObject(getIntent().getStringExtra("data"), TradeDetailBean.class);
        // Amounts that do not start with a minus get an explicit plus sign, and negative ones keep
        // their own; for example, "12.50" shows as "+12.50", "-3.00" as "-3.00" and "0" as "+0".
        tvTradeCount.setText(String.format(getString(R.string.unit_rmb1), (bean.getChange_amount().startsWith("-") ? "" : "+") + bean.getChange_amount()));
        // Whitespace-only values count as empty; if only one side is blank, the block still shows,
        // with that side blank.
        if (bean.getEndplace().trim().equals("") && bean.getStartplace().trim().equals("")) {
            //如果起点和终点都为空则隐藏地址的信息不显示
            llAddrDesc.setVisibility(View.GONE);
        } else {
            llAddrDesc.setVisibility(View.VISIBLE);
            tvEndAddr.setText(bean.getEndplace());
            tvStartAddr.setText(bean.getStartplace());
        }
        tvTradeNo.setText(bean.getTrade_no());
        tvTradeDesc.setText(bean.getInfo());
        tvTradeTime.setText(bean.getTrade_time());
        // The balance row uses the same currency format as the count but without the added sign.
        tvTradeBlance.setText(String.format(getString(R.string.unit_rmb1), bean.getAmount()));
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                finish();
                break;
        }
    }

    @Override
    public void onAccountOoutLogin() {
        // Runs the base logout handling first, then closes this screen.
        super.onAccountOoutLogin();
        finish();
    }
}
