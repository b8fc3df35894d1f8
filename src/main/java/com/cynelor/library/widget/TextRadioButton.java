/*
 * Turns a text label into one selectable choice in a SuperRadioGroup, switching background and
 * text colour between a selected pair and a normal pair. The attribute constructors read both
 * pairs and centre the text, and init shows the normal pair and listens for clicks. An optional
 * OnClickEnabledLisener can veto a click before selection. clickLisenerNext runs the same
 * selection path without the veto or the isSelect check. Selection goes through the parent group,
 * which clears the previous choice and notifies its listener.
 */
package com.cynelor.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.cynelor.library.R;

public class TextRadioButton extends LangTextView implements IRadioButton, View.OnClickListener {

    boolean isSelect = false;
    SuperRadioGroup group;
    OnClickEnabledLisener lisener;
    Drawable selectBgColor = null;
    Drawable nomarlSelectBgColor = null;
    /**
     * These initial colours last only in the one-argument constructor; initAttrs replaces both
     * with 0, which is transparent, when the attributes are missing.
     */
    int selectTextColor = 0xff8ca0b3; //selectColor
    int nomarlSelectTextColor = 0xffffffff; //nomarlColor

    public void setLisener(OnClickEnabledLisener lisener) {
        this.lisener = lisener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Without attributes both backgrounds stay null, and the normal text colour is the white
     * initial value.
     */
    public TextRadioButton(Context context) {
        super(context);
        this.init();
    }

    public TextRadioButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initAttrs(context,attrs);
        this.init();
    }

    public TextRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttrs(context,attrs);
        this.init();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextRadioButton);
        selectBgColor = array.getDrawable(R.styleable.TextRadioButton_selectBgColor);
        nomarlSelectBgColor  = array.getDrawable(R.styleable.TextRadioButton_nomarlBgColor);
        selectTextColor = array.getColor(R.styleable.TextRadioButton_selectTextColor,0);
        nomarlSelectTextColor = array.getColor(R.styleable.TextRadioButton_nomarlTextColor,0);
        array.recycle();
        // Gravity is set only here, so the text is centred only in instances built with
        // attributes.
        this.setGravity(Gravity.CENTER);
    }

    protected void init(){
        setOnClickListener(this);
        this.setBackground(nomarlSelectBgColor);
        setTextColor(nomarlSelectTextColor);

    }


    @Override
    public void setSelect() {
        isSelect = true;
        setBackground(selectBgColor);
        //select
        setTextColor(selectTextColor);
    }

    @Override
    public void unSelect() {
        isSelect = false;
        setBackground(nomarlSelectBgColor);
        setTextColor(nomarlSelectTextColor);
    }

    @Override
    public void onClick(View view) {
        // Tapping the selected label does nothing and skips the veto query.
        if (isSelect)return;
        if(lisener!=null){
            // 0 lets the click through; any other value blocks it, and 1 also reports the blocked click
            int clickble = lisener.getClickble(this);
            if (clickble != 0) {
                if (clickble == 1) lisener.onEnabledClick();
                return;
            }

        }
        setSelect();
        // setSelect runs before the group is checked, so without a group the label still shows as
        // selected and a toast reports the null group.
        if (group == null)Toast.makeText(getContext(), "group is null", Toast.LENGTH_SHORT).show();
        else {
            // When the group already holds this label, a toast replaces the radioGroupSelect call,
            // so the group's listener gets no event.
            if (group.getSelectRadio()!= null && group.getSelectRadio().equals(this))
                Toast.makeText(getContext(), "已经被选中了...", Toast.LENGTH_SHORT).show();
            else group.radioGroupSelect(this);
        }
    }

    /**
     * Runs the same steps as onClick after the veto, but it proceeds even when isSelect is already
     * true.
     */
    public void clickLisenerNext() {
        setSelect();
        if (group == null)Toast.makeText(getContext(), "group is null", Toast.LENGTH_SHORT).show();
        else {
            if (group.getSelectRadio()!= null && group.getSelectRadio().equals(this))
                Toast.makeText(getContext(), "已经被选中了...", Toast.LENGTH_SHORT).show();
            else group.radioGroupSelect(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        group = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof SuperRadioGroup) group = (SuperRadioGroup) getParent();
    }

    /**
     * onClick passes the clicked label to getClickble and reads the result as described there;
     * onEnabledClick takes no arguments.
     */
    public interface OnClickEnabledLisener<T>{

        void onEnabledClick();

        int getClickble(T radio);
    }
}
