/*
 * A centered, non-cancelable confirmation about a passenger getting into the car, built from three
 * HTML text segments with highlighted parts, including an out-of-car cost rule and a disable
 * period. setInfo stores the rule values and calls initViews, which returns early until rootView
 * exists. onCreateView binds the views and calls initViews again, so setInfo may come before or
 * after showing. Confirm notifies ChoseLisener but leaves the dialog open, while cancel dismisses
 * without any callback.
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

import com.du.qzd.App;
import com.du.qzd.R;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.cynelor.library.utils.ScreenUtils;

public class PassengerIncarDialog extends BaseDialogFragment {
    TextView tvSeg1;
    TextView tvSeg2;
    TextView tvSeg3;
    String costRule;
    String disableDay;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // The layout depends on the app language, so both layouts must contain tv_sure,
            // tv_cancel and tv_seg1 to tv_seg3. Otherwise the lookups return null and the calls
            // below throw.
            rootView = inflater.inflate(((App) App.getInstance()).isChLanguage() ? R.layout.dialog_passenger_incard_tip : R.layout.dialog_passenger_incard_tip_bo, container, false);
            rootView.findViewById(R.id.tv_sure).setOnClickListener(this);
            rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
            tvSeg1 = rootView.findViewById(R.id.tv_seg1);
            tvSeg2 = rootView.findViewById(R.id.tv_seg2);
            tvSeg3 = rootView.findViewById(R.id.tv_seg3);
            initViews();

        }

        return rootView;
    }

    public PassengerIncarDialog setInfo(String costRule, String disableDay) {
        this.costRule = costRule;
        this.disableDay = disableDay;
        initViews();
        return this;
    }

    private void initViews() {
        if (rootView == null) return;
        // The BLUE_C5 colour int is turned into a base-16 string, which is reused in every font
        // tag below.
        String color_string = "#" + Integer.toString(ScreenUtils.getColorById(R.color.BLUE_C5), 16);
        String seg1 = getString(R.string.sure_passenger_incar_seg1) + "<font color='" + color_string + "'>" + getString(R.string.sure_passenger_incar_seg2) + "</font>";
        tvSeg1.setText(Html.fromHtml(seg1));
        // seg1 is reused to build the second segment, since tvSeg1 already holds the first.
        seg1 = getString(R.string.sure_passenger_outcar_seg1) + "<font color='" + color_string + "'>" + getString(R.string.sure_passenger_outcar_seg2) + "</font>";
        tvSeg2.setText(Html.fromHtml(seg1));
        // String.valueOf turns a costRule or disableDay that is still null, because setInfo was
        // not called, into the text "null".
        String rule_pay = String.format(getString(R.string.unit_one_rmb), String.valueOf(costRule));
        String rule_day = String.format(getString(R.string.unit_day), String.valueOf(disableDay));
        // out_rule_desc takes the coloured amount as its first argument and the coloured day count
        // as its second.
        String rule_content = String.format(getString(R.string.out_rule_desc), "<font color='" + color_string + "'>" + rule_pay + "</font>", "<font color='" + color_string + "'>" + rule_day + "</font>");

        tvSeg3.setText(Html.fromHtml(rule_content));
    }

    ChoseLisener choseLisener;

    public PassengerIncarDialog setChoseLisener(ChoseLisener choseLisener) {
        this.choseLisener = choseLisener;
        return this;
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
                lp.dimAmount = 0f;
            }
            window.setAttributes(lp);
        }
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                if (choseLisener != null) {
                    // Confirm does not dismiss, so the listener or caller must close the dialog.
                    choseLisener.onSelectOk();
                }
                break;
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;
        }

    }
}
