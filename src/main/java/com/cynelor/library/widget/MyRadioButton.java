/*
 * Builds a selectable item from an inflated icon, a title and an extra text view, and lets its
 * parent SuperRadioGroup keep it as one exclusive choice. The attribute constructors read the
 * selected and normal styles first, and then init inflates the layout into this view and applies
 * the normal style. setSelect and unSelect swap the background, icon and text colour between the
 * two attribute sets. A click styles the item as selected and then asks the parent group to make
 * it the single selection, which unselects the radio that was selected before. The group reference
 * exists only while the view is attached under a SuperRadioGroup parent.
 */
package com.cynelor.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cynelor.library.R;

public class MyRadioButton extends RelativeLayout implements View.OnClickListener,IRadioButton {



    /**
     * Direct parent group, set in onAttachedToWindow and cleared on detach; it is null whenever
     * the view is detached or sits in another kind of layout.
     */
    SuperRadioGroup group;
    Drawable selectBgColor;
    Drawable nomarlBgColor;
    int nomarlTextColor;
    int selectTextColor;
    int selectIcon;
    int nomarlIcon;
    String text;
    View view;
    ImageView imageView;
    LangTextView textView;
    LangTextView tvSum;
    /**
     * Guards onClick, so tapping the already selected item does nothing.
     */
    boolean isSelect = false;
    /**
     * Read once from the showNum attribute; init shows the extra text view or makes it INVISIBLE,
     * which still reserves its space.
     */
    boolean showNum = false;

    /**
     * Icon size in pixels from imgWidth and imgHeight; when an attribute is absent the default 29
     * is used as raw pixels, not 29dp.
     */
    float imageWidth;
    float imageHeight;

    /**
     * Built in code, every drawable, colour and icon field keeps its Java default, so init applies
     * null backgrounds, colour 0 and resource id 0.
     */
    public MyRadioButton(Context context) {
        super(context);
        init();
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before init, because init applies them to the inflated children.
        initAttrs(context,attrs);
        init();
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context,attrs);
        init();
    }

    private void initAttrs(Context context, AttributeSet attrs) {

        // Missing attributes fall back to null drawables, colour 0 (fully transparent), resource
        // id 0 and null text.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyRadioButton);
        selectBgColor = array.getDrawable(R.styleable.MyRadioButton_selectBgColor);
        nomarlBgColor = array.getDrawable(R.styleable.MyRadioButton_nomarlBgColor);
        selectTextColor = array.getColor(R.styleable.MyRadioButton_selectTextColor, 0);
        nomarlTextColor = array.getColor(R.styleable.MyRadioButton_nomarlTextColor, 0);
        selectIcon = array.getResourceId(R.styleable.MyRadioButton_selectIcon, 0);
        nomarlIcon = array.getResourceId(R.styleable.MyRadioButton_nomarlIcon, 0);
        text = array.getString(R.styleable.MyRadioButton_text);
        showNum = array.getBoolean(R.styleable.MyRadioButton_showNum,false);
        imageWidth = array.getDimension(R.styleable.MyRadioButton_imgWidth,29);
        imageHeight = array.getDimension(R.styleable.MyRadioButton_imgHeight,29);

        array.recycle();
    }

    public void init() {

        // Inflating with this view as root attaches the layout's content to it and returns this
        // view, so view is the radio itself and its background covers the whole item.
        view = View.inflate(getContext(), R.layout.my_radio_button, this);
        imageView = view.findViewById(R.id.img);
        tvSum = view.findViewById(R.id.sum);
        textView = view.findViewById(R.id.tv_title);
        textView.setText(text);


        view.setBackground(nomarlBgColor);
        imageView.setImageResource(nomarlIcon);
        textView.setTextColor(nomarlTextColor);

        // The cast requires img to be a direct child of a RelativeLayout in the inflated layout.
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        params.width = (int)imageWidth;
        params.height = (int)imageHeight;
        // Listening on the whole item lets a tap anywhere on it select it, as long as the children
        // do not consume the tap.
        setOnClickListener(this);

        if(showNum){
            tvSum.setVisibility(VISIBLE);
        }else {
            tvSum.setVisibility(INVISIBLE);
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
        // Only a direct SuperRadioGroup parent is picked up; a radio nested deeper keeps a null
        // group, and its clicks show the "group is null" toast.
        if (getParent() instanceof SuperRadioGroup) group = (SuperRadioGroup) getParent();
    }

    @Override
    public void unSelect() {
        view.setBackground(nomarlBgColor);
        imageView.setImageResource(nomarlIcon);
        textView.setTextColor(nomarlTextColor);
        isSelect = false;
    }

    @Override
    public void setSelect() {
        isSelect = true;
        view.setBackground(selectBgColor);
        imageView.setImageResource(selectIcon);
        textView.setTextColor(selectTextColor);
    }

    @Override
    public void onClick(View view) {
        if (isSelect) {
            return;
        } else {
            // The item is styled as selected before the group is consulted; radioGroupSelect then
            // unselects the previous radio and calls setSelect on this one again.
            this.setSelect();
            if (group == null) Toast.makeText(getContext(), "group is null", Toast.LENGTH_SHORT).show();
            else {
                if (group.getSelectRadio()!= null && group.getSelectRadio().equals(this))
                    Toast.makeText(getContext(), "已经被选中了...", Toast.LENGTH_SHORT).show();
                else group.radioGroupSelect(this);
            }
        }
    }


}
