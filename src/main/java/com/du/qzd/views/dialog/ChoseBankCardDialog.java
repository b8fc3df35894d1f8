/*
 * A bottom sheet that lists bank cards in a RecyclerView through BankCardAdapter, with this
 * fragment as the adapter's click listener. The list can be given before or after inflation
 * through addBankList: before inflation it is stored and loaded in onCreateView, and after
 * inflation the adapter is cleared and refilled. Both paths add a null item when fewer than three
 * items are present. Item clicks are passed on to eventListener with the same bean and position.
 */
package com.du.qzd.views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.du.qzd.R;
import com.du.qzd.model.bean.BankCardBean;
import com.du.qzd.views.adapter.BankCardAdapter;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.cynelor.library.mvpbase.baseImpl.BaseAdapter;
import com.cynelor.library.utils.ScreenUtils;

import java.util.List;

/**
 * 选择银行卡弹窗
 */
public class ChoseBankCardDialog extends BaseDialogFragment implements BaseAdapter.OnClickEventListener<BankCardBean> {
    public static final String TAG = "ChoseBankCardDialog";
    RecyclerView rvList;
    /**
     * Raw listener type; onItemClick passes it the BankCardBean and position exactly as received.
     */
    BaseAdapter.OnClickEventListener eventListener;
    List<BankCardBean> bankCardList;
    BankCardAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_chose_bankcard, container, false);
            rootView.findViewById(R.id.tv_close).setOnClickListener(this);
            rvList = rootView.findViewById(R.id.rv_list);
            rvList.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new BankCardAdapter(getContext());
            adapter.setListener(this);
            rvList.setAdapter(adapter);
            // A null or empty list adds nothing here, which leaves just the null item added below.
            if (bankCardList != null && bankCardList.size() != 0) {
                for (int i = 0; i < bankCardList.size(); i++) {
                    adapter.addItem(bankCardList.get(i));
                }
            }
            // 不足3项时追加一个空项
            if (adapter.getItemCount() < 3) {
                adapter.addItem(null);
            }
        }
        return rootView;
    }

    @Override
    public void initDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(null);
            ScreenUtils.DP2PX(ScreenUtils.getDimssionById(R.dimen.dim256dp), getContext());
            // The sheet spans the full screen width and wraps its height.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(getGravity());
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (backGroundAlpha()) {
                attributes.dimAmount = 0f;
            }
            window.setAttributes(attributes);
        }
        setCancelable(true);
    }

    public void setEventListener(BaseAdapter.OnClickEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 设置银行卡列表
     */
    public void addBankList(List<BankCardBean> list) {
        this.bankCardList = list;
        // Before inflation the list is only stored, and onCreateView loads it.
        if (adapter == null) return;
        // Cleared first, so that repeated calls replace the list rather than append to it.
        adapter.removeAll();
        if (bankCardList != null && bankCardList.size() != 0) {
            for (int i = 0; i < bankCardList.size(); i++) {
                adapter.addItem(bankCardList.get(i));
            }
        }
        if (adapter.getItemCount() < 3) {
            adapter.addItem(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Only tv_close is wired to this listener; item clicks arrive through onItemClick instead.
        switch (v.getId()) {
            case R.id.tv_close:
                dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(BankCardBean bean, int pos) {
        // With no eventListener set, item clicks are ignored.
        if (eventListener != null) {
            eventListener.onItemClick(bean, pos);
        }
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

}
