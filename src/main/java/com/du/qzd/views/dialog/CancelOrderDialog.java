/*
 * A centred dialog with a confirm button and a cancel button. The caller sets its message,
 * subtitle, message gravity, confirm text, confirm colour and the visibility of the cancel button
 * through chainable setters. Each setter stores its value in a field and also applies it to the
 * view if the view already exists. onCreateView replays the stored fields on first inflation, so
 * setters take effect whether they are called before or after the dialog is shown. A button click
 * calls the matching ChoseLisener method first and then dismisses.
 */
package com.du.qzd.views.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.du.qzd.R;
import com.du.qzd.views.dialog.base.BaseDialogFragment;

/**
 * 关于订单的取消弹窗
 */

public class CancelOrderDialog extends BaseDialogFragment {

    public static final String TAG = "CancelOrderDialog";
    TextView tvMsg;
    TextView tvCancel;
    TextView tvSure;
    TextView tvMsgSub;
    View line2;

    CharSequence title;
    CharSequence message;
    ChoseLisener lisener;
    /**
     * -1 means the message gravity was never set, so onCreateView leaves the layout's gravity
     * alone.
     */
    int gravity = -1;
    /**
     * null keeps the layout's own confirm text; sureColor below works the same way for the colour.
     */
    CharSequence sureText = null;
    Integer sureColor = null;
    boolean showCancelBt = true;
    boolean showTitleImg = false;

    public CancelOrderDialog setLisener(ChoseLisener lisener) {
        this.lisener = lisener;
        return this;
    }

    /**
     * If this is called before inflation, only the field is kept, and onCreateView copies it into
     * tvMsg later.
     */
    public CancelOrderDialog setMessage(CharSequence message) {
        if (tvMsg != null) {
            tvMsg.setText(message);
        }
        this.message = message;
        return this;
    }

    /**
     * Unlike the other setters, this one returns nothing, so it cannot be part of a chain.
     */
    public void setTitleSub(CharSequence title) {
        this.title = title;
        if (tvMsgSub != null) {
            tvMsgSub.setText(title);
        }
    }

    /**
     * Shows or hides the subtitle view tvMsgSub, which is hidden by default.
     */
    public CancelOrderDialog showTitleImg(boolean show) {
        if (tvMsgSub != null) {
            tvMsgSub.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        this.showTitleImg = show;
        return this;
    }

    public CancelOrderDialog setTitlePos(int pos) {
        if (tvMsg != null) {
            tvMsg.setGravity(pos);
        }
        this.gravity = pos;
        return this;
    }

    public CancelOrderDialog setSureColor(int color) {
        if (tvSure != null) {
            tvSure.setTextColor(color);
        }
        this.sureColor = color;
        return this;
    }

    public CancelOrderDialog setSureText(CharSequence text) {
        this.sureText = text;
        if (tvSure != null) {
            tvSure.setText(text);
        }
        return this;
    }

    public CancelOrderDialog showCancel(boolean show) {
        this.showCancelBt = show;
        if (tvCancel != null) {
            tvCancel.setVisibility(show ? View.VISIBLE : View.GONE);
            // line2 is looked up together with tvCancel, so the null check on tvCancel also covers
            // it.
            line2.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_order_cancel, container, false);
            tvSure = rootView.findViewById(R.id.tv_sure);
            tvMsg = rootView.findViewById(R.id.tv_msg);
            tvMsgSub = rootView.findViewById(R.id.tv_message_sub);
            line2 = rootView.findViewById(R.id.line2);
            tvCancel = rootView.findViewById(R.id.tv_canel);
            tvSure.setOnClickListener(this);
            tvCancel.setOnClickListener(this);
            // The message is applied even when it is null; TextView shows null as empty text.
            tvMsg.setText(message);
            tvCancel.setVisibility(showCancelBt ? View.VISIBLE : View.GONE);
            line2.setVisibility(showCancelBt ? View.VISIBLE : View.GONE);
            tvMsgSub.setVisibility(showTitleImg ? View.VISIBLE : View.GONE);
            // Applied only if setTitlePos was called; for example, setTitlePos(Gravity.LEFT)
            // before show is replayed here.
            if (gravity != -1) {
                tvMsg.setGravity(gravity);
            }
            if (sureText != null) {
                tvSure.setText(sureText);
            }
            if (sureColor != null) {
                tvSure.setTextColor(sureColor);
            }
            if (title != null) {
                tvMsgSub.setText(title);
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure: {
                if (lisener != null) {
                    // The listener runs before dismiss, while the dialog is still attached.
                    lisener.onSelectOk();
                }
                dismiss();
            }
            break;
            case R.id.tv_canel: {
                if (lisener != null) {
                    lisener.onSelectCanel();
                }
                dismiss();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

}
