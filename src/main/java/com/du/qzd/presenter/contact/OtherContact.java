/*
 * Declares the log-upload contract: uploadLog takes an order number, type and from ints and a file
 * path. InTaskContact extends both halves.
 */
package com.du.qzd.presenter.contact;

import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.mvpbase.BaseView;

public interface OtherContact {

    interface view extends BaseView {
        void onErrorCode(int code, String msg);

        void onUploadSuccess();
    }

    interface presenter extends BasePresenter {
        void uploadLog(String orderNo, int type, int from, String logPath);
    }
}
