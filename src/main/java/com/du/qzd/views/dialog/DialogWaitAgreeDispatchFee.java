/*
 * A centered, non-cancelable notice shown while a dispatch fee awaits agreement, with the fee
 * amount highlighted in orange inside a descriptive sentence. setPayMoney stores the fee and calls
 * initViews, which renders only once rootView exists. onCreateView calls initViews again after
 * binding tvTip, so the fee can be set before or after the view is built. No buttons are wired, so
 * code must dismiss the dialog.
 */
package com.du.qzd.views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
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

public class DialogWaitAgreeDispatchFee extends BaseDialogFragment {
    TextView tvTip;
    float pay = 0.0f;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_wait_agree_dispatch_fee, container, false);
            tvTip = rootView.findViewById(R.id.tv_pay_desc);
            initViews();
        }

        return rootView;
    }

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
            if (backGroundAlpha()) {
                // dimAmount is zeroed only when the inherited backGroundAlpha returns true.
                lp.dimAmount = 0.00f;
            }
            window.setAttributes(lp);
        }
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {

    }

    private void initViews() {
        if (rootView == null) return;
        String content_line1 = getString(R.string.wait_agree_dispatch_fee_desc);
        // String.valueOf(float) prints the raw float, so a pay of 3 gives "3.0" and 12.5f gives
        // "12.5" inside the unit_rmb1 template.
        String content_line2 = String.format(getString(R.string.unit_rmb1), String.valueOf(pay));
        // '#' and the RGB part of the resolved colour int, without the alpha byte. For example,
        // 0xFFFF8800 becomes "#ff8800".
        content_line2 = String.format("<font color=\"#%s\">%s</font>",
                Integer.toHexString(ScreenUtils.getColorById(R.color.ORANGE)).substring(2),
                content_line2);
        // The coloured amount is substituted into the description template, and Html.fromHtml
        // turns the font tag into coloured text.
        tvTip.setText(Html.fromHtml(String.format(content_line1, content_line2)));

    }

    public DialogWaitAgreeDispatchFee setPayMoney(float pay){
        this.pay = pay;
        initViews();
        return this;
    }
}
