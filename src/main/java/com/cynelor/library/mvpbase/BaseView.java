/*
 * View contract for showing and forcibly closing a loading indicator.
 */
package com.cynelor.library.mvpbase;

public interface BaseView {
    /**
     * 示意正在loading
     */
    void showLoadingDialog(String head);

    /**
     * 强制关闭loading
     */
    void dismissLoadingDialog();
}
