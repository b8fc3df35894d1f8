/*
 * Shows a history order list by placing OrderListFrag in the container and passing it the list
 * type read from the intent; the head text is chosen from the same type.
 */
package com.du.qzd.views.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.views.activity.base.BaseAccountActivity;
import com.du.qzd.views.fragment.OrderListFrag;
import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.utils.ScreenUtils;

/**
 * 历史订单: hosts OrderListFrag. The int extra "data" is the list type, 1 today's orders, 0 all.
 */
public class HistoryOrderActivity extends BaseAccountActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history_order);
        ScreenUtils.fullScreen(this);
        setHead(R.id.rl_head);
        findViewById(R.id.iv_menu).setOnClickListener(this);

        // A missing extra defaults to 1, giving the today title. Any value other than 1 gives the
        // all-orders title.
        int type = getIntent().getIntExtra("data", 1);
        ((TextView) findViewById(R.id.tv_city)).setText(getString(type == 1 ? R.string.history_order_today : R.string.history_order_all));
        // The type is stored before the fragment's first load, which then requests it.
        OrderListFrag frag = (OrderListFrag) showFragment(OrderListFrag.class, R.id.fl_container, OrderListFrag.class.getSimpleName());
        frag.setType(type);
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen uses no presenter of its own; list loading is left to the fragment.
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
}
