package com.cynelor.library.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.cynelor.library.lang.LanguageView;

/**
 * TextView that remembers the string resource its text came from (android:text in XML, or
 * setTextById) and sets it again in reLoadLanguage. Text set as a plain string is not reloaded.
 */
public class LangTextView extends AppCompatTextView implements LanguageView {

    // No initialisers: TextView's constructor calls setText before they would run.
    private int textId;
    private int arrayId;
    private int arrayIndex;

    public LangTextView(Context context) {
        super(context);
    }

    public LangTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readTextId(attrs);
    }

    public LangTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readTextId(attrs);
    }

    private void readTextId(AttributeSet attrs) {
        if (attrs != null) textId = attrs.getAttributeResourceValue(ANDROIDXML, "text", 0);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        textId = 0;
        arrayId = 0;
        super.setText(text, type);
    }

    @Override
    public void setTextByArrayAndIndex(int listID, int arrindex) {
        setText(getResources().getStringArray(listID)[arrindex]);
        arrayId = listID;
        arrayIndex = arrindex;
    }

    @Override
    public void setTextById(int id) {
        setText(id);
        textId = id;
    }

    @Override
    public void setTextWithString(String text) {
        setText(text);
    }

    @Override
    public void reLoadLanguage() {
        if (arrayId != 0) {
            setTextByArrayAndIndex(arrayId, arrayIndex);
        } else if (textId != 0) {
            setTextById(textId);
        }
    }
}
