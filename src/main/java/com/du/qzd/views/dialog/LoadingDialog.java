/*
 * A small, centered, non-cancelable loading indicator made of a rotating image with a message
 * below it. setMessage and setVisible may be called before or after the view exists. They store
 * the value for onCreateView and also apply it at once if the view is already bound. The rotation
 * animation is loaded during view creation, started in onResume and cleared in onPause, so it runs
 * only while the dialog is resumed.
 */
package com.du.qzd.views.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.cynelor.library.utils.ScreenUtils;

public class LoadingDialog extends BaseDialogFragment {
    public final static String TAG = "LoadingDialog";

    String msg = null;
    TextView tvLoad;
    ImageView ivLoad;
    /**
     * visible hides only the content, using INVISIBLE; the dialog window itself stays shown.
     */
    boolean visible = true;
    Animation circle_anim = null;
    ObjectAnimator icon_anim = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.loading, container, false);
            tvLoad = rootView.findViewById(R.id.tv_load);
            ivLoad = rootView.findViewById(R.id.iv_load);
            circle_anim = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
            circle_anim.setInterpolator(new LinearInterpolator());
            // A null message, whether from no setMessage call or from setMessage(null) before
            // creation, falls back to the loading string.
            if (msg == null) {
                msg = getString(R.string.loading);
            }
            tvLoad.setText(msg);
            rootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        return rootView;
    }

    @Override
    public boolean backGroundAlpha() {
        return true;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (rootView != null) {
            rootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = null;
            window.setBackgroundDrawable(null);
            int size = ScreenUtils.getDimssionById(R.dimen.dim94dp);
            // The window is a fixed 94dp square, whatever the length of the message.
            window.setLayout(size, size);
            window.setGravity(getGravity());
            lp = window.getAttributes();
            if (backGroundAlpha()) {
                // backGroundAlpha returns true in this class, so the screen behind is never
                // dimmed.
                lp.dimAmount = 0f;
            }
            window.setAttributes(lp);
        }
        setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (circle_anim != null) {
            ivLoad.startAnimation(circle_anim);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // ivLoad is used without a null check, so this relies on onCreateView having run before
        // the fragment pauses.
        ivLoad.clearAnimation();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    public LoadingDialog setMessage(String msg) {
        // Before the view exists only msg is stored, and onCreateView applies it later.
        if (tvLoad != null) {
            tvLoad.setText(msg);
        }
       this.msg = msg;
       return this;
    }
}
