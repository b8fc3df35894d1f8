/*
 * Shows trade log entries from FastTradeLogBean in rows inflated from item_trade_log, and row
 * clicks go to the base adapter's listener. Each row shows the creation time and a description,
 * both taken directly from the bean.
 */
package com.du.qzd.views.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.model.bean.FastTradeLogBean;
import com.cynelor.library.mvpbase.baseImpl.BaseAdapter;

public class FastTradeLogAdapter extends BaseAdapter<FastTradeLogBean> {
    public FastTradeLogAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder<FastTradeLogBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_trade_log, parent, false);
        view.setOnClickListener(this);

        return new MyHolder(view);
    }

    static class MyHolder extends BaseViewHolder<FastTradeLogBean> {

        TextView tvTime;
        TextView tvDesc;

        public MyHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void init() {
            tvTime = view.findViewById(R.id.tv_time);
            tvDesc = view.findViewById(R.id.tv_desc);
        }

        @Override
        public void update(FastTradeLogBean data) {
            // The time string is shown as received, with no parsing or reformatting.
            tvTime.setText(data.getCreated_at());

            tvDesc.setText(data.getInfo());
        }
    }
}
