/*
 * Shows selectable bank cards, each with its bank name and a last-four label. The row whose
 * position equals the adapter's selectIndex gets a blue background and every other row a white
 * one. Each holder keeps a reference to its adapter so it can read selectIndex on every bind. A
 * new selection therefore appears only after rows are bound again. Row clicks go to the base
 * adapter's listener.
 */
package com.du.qzd.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.model.bean.BankCardBean;
import com.cynelor.library.mvpbase.baseImpl.BaseAdapter;

public class BankCardListAdapter extends BaseAdapter<BankCardBean> {

    public BankCardListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<BankCardBean> onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_bank_card_plus, parent, false);
        view.setOnClickListener(this);
        return new MyHolder(view, this);
    }

    static class MyHolder extends BaseViewHolder<BankCardBean> {

        TextView tvBankName;
        TextView tvCardNo;
        /**
         * Held only to read selectIndex during update.
         */
        BankCardListAdapter adapter;

        public MyHolder(View itemView, BankCardListAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
        }

        @Override
        public void init() {
            tvCardNo = itemView.findViewById(R.id.tv_short_num);
            tvBankName = itemView.findViewById(R.id.tv_bank_name);
        }

        @Override
        public void update(BankCardBean data) {
            tvBankName.setText(data.getBank());

            String num = data.getNum();
            // Numbers of four characters or fewer are shown whole; for example 6222001234 becomes
            // 1234 and 123 stays 123.
            if (num.length() > 4)
                num = num.substring(num.length() - 4);
            tvCardNo.setText(String.format(getString(R.string.last_num), num));

            // The row's tag must hold an Integer position when update runs; a null tag throws when
            // unboxed.
            if ((Integer) itemView.getTag() == adapter.selectIndex) {
                itemView.setBackgroundResource(R.drawable.bg_blue_c5_r8);
            } else {
                itemView.setBackgroundResource(R.drawable.bg_white_r9);
            }
        }
    }
}
