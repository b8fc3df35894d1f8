/*
 * A centered, non-cancelable prompt that shows an outstanding debt as a positive amount and offers
 * two choices, recharge or view details, reported through ChoseLisener. The amount can be set with
 * setDebtCount before or after the view exists. It is stored in debtCount and, once tvMoneySum is
 * bound, also written to the view directly. Each choice fires the listener once, dismisses the
 * dialog and drops the listener.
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
import com.du.qzd.utils.ValueFormat;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.cynelor.library.utils.ScreenUtils;

public class DebtDialog extends BaseDialogFragment {
    public final static String TAG = "DebtDialog";

    TextView tvMoneySum;
    float debtCount;

    @Override
    public boolean backGroundAlpha() {
        return true;
    }

    public DebtDialog() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_debt, container, false);
            tvMoneySum = rootView.findViewById(R.id.tv_money_sum);
            // The stored value is negated before it is formatted with two decimals, so a debtCount
            // of -12.5 is shown as the positive amount 12.5.
            tvMoneySum.setText(ValueFormat.toRoundFix(-debtCount, 2));
            rootView.findViewById(R.id.tv_show_detail).setOnClickListener(this);
            rootView.findViewById(R.id.tv_recharge).setOnClickListener(this);
        }

        return rootView;
    }

    ChoseLisener lisener;

    public DebtDialog setLisener(ChoseLisener lisener) {
        this.lisener = lisener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // With no listener a click returns before reaching dismiss, and since initDialog makes the
        // dialog non-cancelable, it then stays on screen.
        if (lisener == null) return;
        switch (v.getId()) {
            case R.id.tv_recharge:
                lisener.onSelectOk();
                break;

            case R.id.tv_show_detail:
                lisener.onSelectCanel();
                break;
        }
        dismiss();
        // Clearing the listener makes any later click on this instance return early, so no
        // callback fires a second time.
        lisener = null;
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
                // backGroundAlpha returns true in this class, so the area behind the 300dp-wide
                // window is always dimmed to 0.2.
                lp.dimAmount = 0.2f;
            }
            window.setAttributes(lp);
        }
        setCancelable(false);
    }

    public void setDebtCount(float debtCount) {
        this.debtCount = debtCount;
        if (tvMoneySum != null) {
            tvMoneySum.setText(ValueFormat.toRoundFix(-this.debtCount, 2));
        }
    }
}
