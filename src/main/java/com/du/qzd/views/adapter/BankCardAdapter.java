/*
 * Binds bank card choices into rows inflated from item_bank_card, and the base adapter's listener
 * receives row clicks. A card row shows its bank name and last four digits. A null entry shows an
 * add-card prompt with a plus icon on the left. The holder builds the icon once in init and reuses
 * it on each bind.
 */
package com.du.qzd.views.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.model.bean.BankCardBean;
import com.du.qzd.utils.TelNumMatch;
import com.cynelor.library.mvpbase.baseImpl.BaseAdapter;
import com.cynelor.library.utils.ScreenUtils;

public class BankCardAdapter extends BaseAdapter<BankCardBean> {

    public BankCardAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseAdapter.BaseViewHolder<BankCardBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_bank_card, parent, false);
        v.setOnClickListener(this);
        return new MyHolder(v);
    }

    static class MyHolder extends BaseAdapter.BaseViewHolder<BankCardBean> {

        TextView tvCardInfo;
        Drawable icon;

        public MyHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void init() {
            tvCardInfo = itemView.findViewById(R.id.tv_card_info);
            icon = ScreenUtils.getDrawableById(R.mipmap.add);
            // setCompoundDrawables draws nothing without bounds, so the icon's own minimum size is
            // set once here.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        }

        @Override
        public void update(BankCardBean data) {
            if (data == null) {
                tvCardInfo.setText(getString(R.string.add_bank_card_desc));
                tvCardInfo.setCompoundDrawables(icon, null, null, null);
            } else {
                String num = TelNumMatch.lastNum(data.getNum(), 4);
                tvCardInfo.setText(data.getBank() + "-" + num);
                // The icon is cleared because a recycled holder may have shown the add prompt
                // before.
                tvCardInfo.setCompoundDrawables(null, null, null, null);
            }
        }
    }
}
