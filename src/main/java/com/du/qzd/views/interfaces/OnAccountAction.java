/*
 * Callbacks for account login and logout.
 */
package com.du.qzd.views.interfaces;

public interface OnAccountAction {
    void onAccountLogin();
    void onAccountOoutLogin();
}
