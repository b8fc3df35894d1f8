package com.cynelor.library.widget;

/**
 * A view that SuperRadioGroup can select and unselect.
 */
public interface IRadioButton {

    void setSelect();

    void unSelect();

    interface OnMyRadioButtonChange {
        void onChange(IRadioButton radio, boolean selected);
    }
}
