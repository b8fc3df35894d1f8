/*
 * Binds task orders into rows that show a passenger label, date and time, start and end places,
 * and a price. On each bind, the passenger's phone becomes a last-four label, the order's time
 * string is parsed into a Date and shown as a date plus hours and minutes, and the price is put
 * into a currency string.
 */
package com.du.qzd.views.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.model.bean.TaskOrderBean;
import com.du.qzd.utils.TelNumMatch;
import com.du.qzd.utils.TimeUtils;
import com.cynelor.library.mvpbase.baseImpl.BaseAdapter;

import java.util.Date;

/**
 * Lists task orders. Row taps are reported through the adapter's listener.
 */
public class OrderListAdapter extends BaseAdapter<TaskOrderBean> {

    public OrderListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder<TaskOrderBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_task_order, parent, false);
        view.setOnClickListener(this);


        return new MyHolder(view);
    }

    static class MyHolder extends BaseViewHolder<TaskOrderBean> {

        TextView tvName;
        TextView tvTime;
        TextView tvStop;
        TextView tvStart;
        TextView tvPrice;

        public MyHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void init() {
            tvName = findViewById(R.id.tv_name);
            tvTime = findViewById(R.id.tv_time);
            tvStop = findViewById(R.id.tv_end);
            tvStart = findViewById(R.id.tv_start);
            tvPrice = findViewById(R.id.tv_price);
        }

        @Override
        public void update(TaskOrderBean data) {

            // If the passenger or the phone is missing, the row shows the literal text "null"
            // instead of a label.
            if (data.getPassenger() == null || data.getPassenger().getPhone() == null) {
                tvName.setText("null");
            } else {
                // The phone is reduced by TelNumMatch.lastNum with 4 and placed into the last_num
                // string resource.
                tvName.setText(String.format(getString(R.string.last_num)
                        , TelNumMatch.lastNum(data.getPassenger().getPhone(), 4)));
            }

            // One parsed Date feeds both the date part and the hours-and-minutes part, joined by a
            // space.
            Date date = TimeUtils.stringFormat(data.getTime());
            tvTime.setText(TimeUtils.dateFormat(date) + " " + TimeUtils.toHHmm(date));
            tvStop.setText(data.getEndplace());
            tvStart.setText(data.getStartplace());
            // The price is turned into text with String.valueOf before it is placed into the
            // unit_rmb1 format.
            tvPrice.setText(String.format(getString(R.string.unit_rmb1), String.valueOf(data.getPrice())));
        }
    }
}
