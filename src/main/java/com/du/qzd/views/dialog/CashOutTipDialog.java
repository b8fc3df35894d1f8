/*
 * A centred tip dialog with a single close view. It cannot be cancelled by the back key or an
 * outside touch, so the close view calling dismiss is the only way shown here to leave it.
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

import com.du.qzd.R;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.cynelor.library.utils.ScreenUtils;

/**
 * 提币确认信息
 */
public class CashOutTipDialog extends BaseDialogFragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_outcash_tip, container, false);
            rootView.findViewById(R.id.tv_close).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void initDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(null);
            // The width is fixed from dim300dp and the height wraps the content; backGroundAlpha()
            // true removes the background dim.
            window.setLayout(ScreenUtils.getDimssionById(R.dimen.dim300dp), WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(getGravity());
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (backGroundAlpha()){
                attributes.dimAmount = 0f;
            }
            window.setAttributes(attributes);
        }
        // Not cancelable, so the dialog stays until tv_close is pressed.
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        // tv_close is the only view wired to this listener, so the dismiss needs no id check.
        dismiss();
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
