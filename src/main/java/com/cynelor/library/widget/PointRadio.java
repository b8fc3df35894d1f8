/*
 * Draws a plain view as one selectable dot in a SuperRadioGroup, showing one of two background
 * drawables read from the ImageRadio attributes. It starts unselected, selects itself on click,
 * and then hands itself to the parent group, which clears the previous choice and notifies the
 * group's listener.
 */
package com.cynelor.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.cynelor.library.R;

public class PointRadio extends View implements IRadioButton,View.OnClickListener{

    boolean isSelect = false;
    SuperRadioGroup group;
    Drawable selectBg;
    Drawable nomarlBg;

    /**
     * Built in code, both drawables stay null, so the unSelect call in init leaves the view with
     * no background.
     */
    public PointRadio(Context context) {
        super(context);
        init();
    }

    public PointRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context,attrs);
        init();
    }

    public PointRadio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context,attrs);
        init();
    }

    private void init(){
        setOnClickListener(this);
        unSelect();
    }

    protected void initAttrs(Context context,AttributeSet attrs){
        // Reads the ImageRadio attribute set, so XML configures this view through ImageRadio's
        // selectBgColor and nomarlBgColor.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ImageRadio);
        selectBg = array.getDrawable(R.styleable.ImageRadio_selectBgColor);
        nomarlBg = array.getDrawable(R.styleable.ImageRadio_nomarlBgColor);
        array.recycle();

    }

    @Override
    public void setSelect() {
        isSelect = true;
        setBackground(selectBg);
    }

    @Override
    public void unSelect() {
        isSelect = false;
        setBackground(nomarlBg);
    }

    @Override
    public void onClick(View view) {
        // Tapping the selected dot does nothing; without a group the dot still turns selected, but
        // no other dot is cleared.
        if (isSelect)return;
        setSelect();
        if (group != null) group.radioGroupSelect(this);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        group = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof SuperRadioGroup)
            group = (SuperRadioGroup) getParent();
    }
}
