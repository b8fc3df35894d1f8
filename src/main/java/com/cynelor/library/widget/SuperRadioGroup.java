/*
 * Keeps at most one radio child selected in a LinearLayout and reports changes to a single
 * listener. Radios call radioGroupSelect from their click handlers, and code can pick a radio by
 * view id through setSelectRadio, optionally without notifying the listener.
 */
package com.cynelor.library.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SuperRadioGroup extends LinearLayout {

    private IRadioButton selectRadio;
    private IRadioButton.OnMyRadioButtonChange lisener;

    public SuperRadioGroup(Context context) {
        super(context);
    }

    public SuperRadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperRadioGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuperRadioGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Unselects the current radio and then selects the new one; with isClick, the listener hears
     * the old radio with false before the new one with true. Passing the radio that is already
     * selected fires both events for it. radio must be non-null, since setSelect is called on it.
     */
    public void radioGroupSelect(IRadioButton radio,boolean isClick){
        if (selectRadio != null) {
            selectRadio.unSelect();
            if (lisener != null && isClick) lisener.onChange(selectRadio, false);
        }
        selectRadio = radio;
        selectRadio.setSelect();
        if (lisener != null && isClick) lisener.onChange(selectRadio, true);
    }

    public void radioGroupSelect(IRadioButton radio){
        radioGroupSelect(radio,true);
    }

    public void setSelectRadio(int id) {
        setSelectRadio(id,true);
    }

    public void setSelectRadio(int id,boolean isClick) {
        if (getChildCount() == 0) return;
        // Only direct children are searched; the first that has a matching id and is a radio wins,
        // and when nothing matches the selection stays as it is.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.getId() == id && view instanceof IRadioButton) {
                radioGroupSelect((IRadioButton) view,isClick);
                return;
            }
        }
    }

    public void setLisener(IRadioButton.OnMyRadioButtonChange lisener) {
        this.lisener = lisener;
    }

    public IRadioButton getSelectRadio() {
        return selectRadio;
    }
}
