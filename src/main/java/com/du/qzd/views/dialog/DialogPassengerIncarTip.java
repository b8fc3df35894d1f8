/*
 * A centered tip dialog that inflates a fixed layout once and caches it in rootView. It sets no
 * texts, attaches no click listeners and has an empty onClick, so nothing here reacts to taps or
 * closes it.
 */
package com.du.qzd.views.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.du.qzd.R;
import com.du.qzd.views.dialog.base.BaseDialogFragment;

/**
 * 未进车提醒
 */
public class DialogPassengerIncarTip extends BaseDialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_passenger_incard_tip, container, false);
        }

        return rootView;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onClick(View v) {

    }
}
