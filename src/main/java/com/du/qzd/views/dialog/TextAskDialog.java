/*
 * A centered yes/no prompt with an optional title, a message, and sure and cancel buttons,
 * reporting the choice through ChoseLisener. Each setter stores its value in a field and, if the
 * views are already bound, applies it at once. onCreateView replays all stored values when it
 * first inflates, so setters may be chained before show. Either button notifies the listener, if
 * one is set, and then dismisses.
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

public class TextAskDialog extends BaseDialogFragment {
    public final static String TAG = "TextAskDialog";

    TextView tvSure;
    TextView tvMsg;
    /**
     * ivHead is a TextView that carries the title. It is GONE by default, so setTitle alone shows
     * nothing until showTitleImg(true) is called.
     */
    TextView ivHead;
    TextView tvCancel;
    View line2;
    /**
     * -1 marks gravity, null sureColor as unset. onCreateView then leaves the layout's defaults.
     */
    int gravity = -1;
    CharSequence message;
    CharSequence title;
    Integer sureColor = null;
    String sureText = null;
    /**
     * Cancel and its divider line2 are shown by default, and showCancel(false) hides both.
     */
    boolean showCancelBt = true;
    boolean showTitleImg = false;

    /**
     * This listener is optional; with none set, both buttons still dismiss the dialog.
     */
    ChoseLisener lisener;

    public TextAskDialog() {

    }

    public TextAskDialog setLisener(ChoseLisener lisener) {
        this.lisener = lisener;
        return this;
    }

    public TextAskDialog setMessage(CharSequence message) {
        if (tvMsg != null) {
            tvMsg.setText(message);
        }
        this.message = message;
        return this;
    }

    public TextAskDialog setTitle(CharSequence title) {
        this.title = title;
        if (ivHead != null) {
            ivHead.setText(title);
        }
        return this;
    }

    public TextAskDialog showTitleImg(boolean visible) {
        if (ivHead != null) {
            ivHead.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        this.showTitleImg = visible;
        return this;
    }

    /**
     * The gravity applies to the message view tvMsg, not to the title in ivHead.
     */
    public TextAskDialog setTitlePos(int gravity) {
        if (tvMsg != null) {
            tvMsg.setGravity(gravity);
        }
        this.gravity = gravity;
        return this;
    }

    public TextAskDialog setSureColor(int color) {
        if (tvSure != null) {
            tvSure.setTextColor(color);
        }
        this.sureColor = color;
        return this;
    }

    public TextAskDialog setSureText(String text) {
        this.sureText = text;
        if (tvSure != null) {
            tvSure.setText(text);
        }
        return this;
    }

    public TextAskDialog showCancel(boolean visible) {
        this.showCancelBt = visible;
        if (tvCancel != null) {
            tvCancel.setVisibility(visible ? View.VISIBLE : View.GONE);
            // line2 is bound together with tvCancel in onCreateView, so the null check on tvCancel
            // covers it too.
            line2.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_ask, container, false);
            tvSure = rootView.findViewById(R.id.tv_sure);
            tvMsg = rootView.findViewById(R.id.tv_msg);
            ivHead = rootView.findViewById(R.id.iv_head);
            line2 = rootView.findViewById(R.id.line2);
            tvCancel = rootView.findViewById(R.id.tv_canel);
            tvSure.setOnClickListener(this);
            tvCancel.setOnClickListener(this);
            // message is applied even when null, which leaves the text empty.
            tvMsg.setText(message);
            tvCancel.setVisibility(showCancelBt ? View.VISIBLE : View.GONE);
            line2.setVisibility(showCancelBt ? View.VISIBLE : View.GONE);
            ivHead.setVisibility(showTitleImg ? View.VISIBLE : View.GONE);
            if (gravity != -1) {
                tvMsg.setGravity(gravity);
            }
            if (sureText != null) {
                tvSure.setText(sureText);
            }

            if (sureColor != null) {
                tvSure.setTextColor(sureColor);
            }

            // The title replaces the layout's text only when one was set.
            if (title != null) {
                ivHead.setText(title);
            }
        }

        return rootView;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                if (lisener != null) {
                    lisener.onSelectOk();
                }
                // Both branches dismiss after the callback, so the listener runs while the dialog
                // is still attached.
                dismiss();
                break;
            case R.id.tv_canel:
                if (lisener != null) {
                    lisener.onSelectCanel();
                }
                dismiss();
                break;
        }
    }
}
