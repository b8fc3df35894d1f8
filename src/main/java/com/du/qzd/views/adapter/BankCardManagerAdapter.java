/*
 * Lists bank cards for management, with the bank name, a last-four label and a delete control in
 * each row. Only the delete view gets the base adapter's click listener, so tapping elsewhere in
 * the row does nothing. onBindViewHolder tags the delete view with the row's position, so the
 * click handler can read which card was tapped.
 */
package com.du.qzd.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.model.bean.BankCardBean;
import com.cynelor.library.mvpbase.baseImpl.BaseAdapter;

public class BankCardManagerAdapter extends BaseAdapter<BankCardBean> {

    public BankCardManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<BankCardBean> onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_bank_card_manager, parent, false);
        // Clicks are taken on the delete view alone, not on the whole row.
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Set again on every bind because recycled views move between positions.
        holder.itemView.findViewById(R.id.tv_delete).setTag(position);
    }

    static class MyHolder extends BaseViewHolder<BankCardBean> {

        TextView tvBankName;
        TextView tvCardNo;

        public MyHolder(View itemView) {
            super(itemView);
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
            // For example 12345678 shows as 5678; a number of four characters or fewer is shown
            // whole.
            if (num.length() > 4)
                num = num.substring(num.length() - 4);
            tvCardNo.setText(String.format(getString(R.string.last_num), num));

        }
    }
}
