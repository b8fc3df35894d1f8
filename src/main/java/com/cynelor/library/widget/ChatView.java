/*
 * A TextView that adds itself to the activity's content frame the first time show runs, hides with
 * GONE, and leaves its parent in destory.
 */
package com.cynelor.library.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Debug text floating over the activity content.
 */
public class ChatView extends AppCompatTextView {

    public ChatView(Context context) {
        super(context);
    }

    public void show() {
        // Adding only while there is no parent avoids addView failing on a child that already has
        // one. With a non-Activity context the view stays unattached but is still set visible.
        if (getParent() == null && getContext() instanceof Activity) {
            ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
            if (content != null) content.addView(this);
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void destory() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(this);
    }
}
