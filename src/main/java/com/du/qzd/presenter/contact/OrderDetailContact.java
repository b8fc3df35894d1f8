/*
 * Declares the order-detail contract for contacting the passenger, counting cancellations and
 * cancelling. driverCancelFastOrder and queryCancelCount have the same signatures as in
 * InTaskContact.
 */
package com.du.qzd.presenter.contact;

import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.mvpbase.BaseView;

public interface OrderDetailContact {

    interface view extends BaseView {
        void onErrorCode(int code, String msg);

        void onFastDriveRoutOfContactPassenger(String type);

        void onFastDriverGetCancelCount(int count);

        void onDriverCancelFastOrder(int status);

        void onQueryCancelCount(boolean isShow, int money);
    }

    interface presenter extends BasePresenter {
        /**
         * final on an interface parameter binds no implementation, so an overriding method may
         * leave it out.
         */
        void fastDriveRoutOfContactPassenger(String orderNo, final int isCancel);

        void fastDriverGetCancelCount();

        void driverCancelFastOrder(String orderNo, String remark);

        void queryCancelCount(String orderNo, String comment);
    }
}
