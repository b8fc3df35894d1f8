package com.cynelor.library.lang.util;

import android.view.View;
import android.view.ViewGroup;

import com.cynelor.library.lang.LanguageView;

public class ViewUtil {

    /**
     * Reloads the text of every LanguageView in the tree under root (root included).
     */
    public static void updateViewLanguage(View root) {
        if (root == null) return;
        if (root instanceof LanguageView) {
            ((LanguageView) root).reLoadLanguage();
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                updateViewLanguage(group.getChildAt(i));
            }
        }
    }
}
