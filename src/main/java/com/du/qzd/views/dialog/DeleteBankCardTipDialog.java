/*
 * A centered, non-cancelable confirmation before deleting a bank card, whose title names the bank
 * and the card's last four characters. setCardNo and onCreateView both call initView, which fills
 * the title only once the view is bound and a card number is set, so the two may come in either
 * order. Either button calls the matching ChoseLisener method, if one is set, and then always
 * dismisses the dialog.
 */
package com.du.qzd.views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.cynelor.library.utils.ScreenUtils;

public class DeleteBankCardTipDialog extends BaseDialogFragment {
    TextView tvTitle;
    String cardNo = null;
    String bankName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_delete_bank_car, container, false);
            rootView.findViewById(R.id.tv_sure_del).setOnClickListener(this);
            rootView.findViewById(R.id.tv_cancel_del).setOnClickListener(this);

            tvTitle = rootView.findViewById(R.id.tv_title);
            initView();
        }
        return rootView;
    }

    ChoseLisener choseLisener;

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void initDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = null;
            window.setBackgroundDrawable(null);
            window.setLayout(ScreenUtils.getDimssionById(R.dimen.dim300dp), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(getGravity());
            lp = window.getAttributes();
            // dimAmount is zeroed only when the inherited backGroundAlpha returns true, and this
            // class does not override it.
            if (backGroundAlpha()) {
                lp.dimAmount = 0f;
            }
            window.setAttributes(lp);
        }
        setCancelable(false);
    }

    public void initView() {
        if (tvTitle == null) return;
        if (cardNo == null) return;
        // Numbers shorter than four characters are used whole; otherwise only the tail is kept.
        // For example, "12345678" gives "5678" and "123" stays "123".
        String cardTail = cardNo.length() < 4 ? cardNo : cardNo.substring(cardNo.length() - 4);
        // The delete_tip string receives bankName as its first argument and the tail as its
        // second.
        tvTitle.setText(String.format(getString(R.string.delete_tip), bankName, cardTail));
    }

    public DeleteBankCardTipDialog setChoseLisener(ChoseLisener choseLisener) {
        this.choseLisener = choseLisener;
        return this;
    }

    public DeleteBankCardTipDialog setCardNo(String cardNo, String bankName) {
        this.cardNo = cardNo;
        this.bankName = bankName;
        initView();
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure_del:
                if (choseLisener != null) {
                    choseLisener.onSelectOk();
                }
                break;

            case R.id.tv_cancel_del:
                if (choseLisener != null) {
                    choseLisener.onSelectCanel();
                }
                break;
        }
        // dismissAllowingStateLoss lets the dialog close even after the host's state has been
        // saved, at the cost of that change not being restored.
        dismissAllowingStateLoss();
    }
}
