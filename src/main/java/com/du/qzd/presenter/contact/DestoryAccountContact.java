/*
 * Declares the account-removal contract: destoryPhone takes a mobile number, and the view hears
 * back through onDestoryPhone, which carries no data, or onErrorCode.
 */
package com.du.qzd.presenter.contact;

import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.mvpbase.BaseView;

public interface DestoryAccountContact {

    interface view extends BaseView {
        void onErrorCode(int code, String msg);

        void onDestoryPhone();
    }

    interface presenter extends BasePresenter {
        void destoryPhone(String mobile);
    }
}
