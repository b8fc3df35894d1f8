/*
 * Contract for views that set their text from string or array resources, or from plain text, and
 * reload it after a language switch.
 */
package com.cynelor.library.lang;

import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;

public interface LanguageView {
    String ANDROIDXML = "http://schemas.android.com/apk/res/android";

    /**
     * 设置界面要显示的语言列表
     */
    void setTextByArrayAndIndex(@ArrayRes int listID, @StringRes int arrindex);

    /**
     * 按照id设置界面文字
     */
    void setTextById(@StringRes int id);

    /**
     * 切换语言后，需要刷新当前界面语言，传内容刷新时
     */
    void setTextWithString(String text);

    /**
     * 切换语言后，需要刷新当前界面语言，传id刷新时
     */
    void reLoadLanguage();

}
