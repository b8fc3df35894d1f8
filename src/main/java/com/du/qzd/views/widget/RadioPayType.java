package com.du.qzd.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;

import com.cynelor.library.widget.IRadioButton;
import com.cynelor.library.widget.SuperRadioGroup;

/**
 * 支付方式: one row of the payment picker. Its label (and icon) come from the layout's android:text
 * (android:drawableLeft); the check mark shows the selection. A click selects it through its parent
 * SuperRadioGroup.
 */
public class RadioPayType extends CheckedTextView implements IRadioButton, View.OnClickListener {

    public RadioPayType(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getCheckMarkDrawable() == null) {
            setCheckMarkDrawable(android.R.drawable.btn_radio);
        }
        setOnClickListener(this);
    }

    @Override
    public void setSelect() {
        setChecked(true);
    }

    @Override
    public void unSelect() {
        setChecked(false);
    }

    @Override
    public void onClick(View v) {
        if (isChecked()) {
            return;
        }
        if (getParent() instanceof SuperRadioGroup) {
            ((SuperRadioGroup) getParent()).radioGroupSelect(this);
        } else {
            setSelect();
        }
    }
}
