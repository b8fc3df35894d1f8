/*
 * Lays out a row with a title and a right-hand icon that serves as one selectable choice in a
 * SuperRadioGroup. The attribute constructors read the text, colour, size, icon dimensions and two
 * pairs of drawables. init then inflates the row into this layout, sizes the icon and shows the
 * unselected state. Selecting swaps the icon drawable and the row background. A click selects the
 * row and hands it to the parent group, which clears the previous choice and notifies its
 * listener.
 */
package com.cynelor.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynelor.library.R;

public class TextArrowRightRadio extends RelativeLayout implements IRadioButton,View.OnClickListener{

    TextView tvTitle;
    ImageView ivIcon;
    String text;
    SuperRadioGroup group;
    int textColor;
    float textSize;
    boolean isSelect = false;
    Drawable selectBg;
    Drawable nomarlBg;
    Drawable selectIcon;
    Drawable nomarlIcon;
    int imageWidth;
    int imageHeight;
    View rootView;


    /**
     * Only the attribute constructors inflate the row; this one leaves tvTitle, ivIcon and
     * rootView unset, so selection calls need an instance built with attributes.
     */
    public TextArrowRightRadio(Context context) {
        super(context);
    }

    public TextArrowRightRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttrs(context,attrs);
        this.init();
    }

    public TextArrowRightRadio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttrs(context,attrs);
        this.init();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextArrowRightRadio);
        text = array.getString(R.styleable.TextArrowRightRadio_text);
        // Each fallback is the field's value at this point, which is still its Java default:
        // colour 0 (transparent), size 0 and icon dimensions 0.
        textColor = array.getColor(R.styleable.TextArrowRightRadio_textColor,textColor);
        // getDimension already converts a value such as 16sp into pixels, and init applies it with
        // COMPLEX_UNIT_PX, so it is not scaled a second time.
        textSize = array.getDimension(R.styleable.TextArrowRightRadio_textSize,(int)textSize);
        imageHeight = (int)array.getDimension(R.styleable.TextArrowRightRadio_imageHeight,imageHeight);
        imageWidth = (int)array.getDimension(R.styleable.TextArrowRightRadio_imageWidth,imageWidth);
        selectBg = array.getDrawable(R.styleable.TextArrowRightRadio_selectBgColor);
        nomarlBg = array.getDrawable(R.styleable.TextArrowRightRadio_nomarlBgColor);
        selectIcon = array.getDrawable(R.styleable.TextArrowRightRadio_selectIcon);
        nomarlIcon = array.getDrawable(R.styleable.TextArrowRightRadio_nomarlIcon);
        array.recycle();
        // RelativeLayout gravity centres the inflated content as a whole within this row.
        this.setGravity(Gravity.CENTER);
    }

    protected void init(){

        // Any Context inflates, also a themed or wrapped one such as a dialog's.
        // With attachToRoot true the call returns this layout, so rootView is the radio itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.text_arrow_right_radio,this,true);

        tvTitle = rootView.findViewById(R.id.tv_title);
        ivIcon = rootView.findViewById(R.id.iv_icon);

        tvTitle.setText(text);
        tvTitle.setTextColor(textColor);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);

        // Absent params are replaced by new RelativeLayout params of the attribute size, and
        // existing ones are resized in place. A missing imageWidth or imageHeight gives 0, which
        // collapses the icon.
        ViewGroup.LayoutParams layoutParams = ivIcon.getLayoutParams();
        if(layoutParams == null){
            layoutParams = new RelativeLayout.LayoutParams(imageWidth,imageHeight);
        }else {
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
        }
        ivIcon.setLayoutParams(layoutParams);

        // Starting through unSelect sets isSelect to false and shows the normal icon and
        // background, the same state the group restores later.
        unSelect();


        setOnClickListener(this);
    }


    @Override
    public void setSelect() {
        isSelect = true;
        ivIcon.setImageDrawable(selectIcon);
        rootView.setBackground(selectBg);
    }

    @Override
    public void unSelect() {
        isSelect = false;
        ivIcon.setImageDrawable(nomarlIcon);
        rootView.setBackground(nomarlBg);
    }

    @Override
    public void onClick(View view) {
        // Tapping the selected row returns early; without a group the row becomes selected on its
        // own and nothing else is cleared.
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
        // Only a direct SuperRadioGroup parent counts; detaching clears the reference, so a
        // removed row no longer reaches its old group.
        super.onAttachedToWindow();
        if (getParent() instanceof SuperRadioGroup)
            group = (SuperRadioGroup) getParent();
    }
}
