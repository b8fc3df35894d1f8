/*
 * Declares the in-task contract for rating, order status changes, location refreshes, cancellation
 * and area lookup, each presenter call with a view callback for its result. Both halves also take
 * in OtherContact's log upload.
 */
package com.du.qzd.presenter.contact;

import com.amap.api.maps.model.LatLng;
import com.du.qzd.model.bean.ChangeOrderStatusBean;
import com.du.qzd.model.bean.DriverRefreshBean;
import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.mvpbase.BaseView;

import java.util.List;

public interface InTaskContact {

    /**
     * Also extends OtherContact.view, so an implementing view must provide onUploadSuccess too.
     * onErrorCode has the same signature in both interfaces, so one method serves both.
     */
    interface view extends BaseView, OtherContact.view {
        void onErrorCode(int code, String msg);

        void onAppraises_D();

        void onFastDriverChangeStatus(ChangeOrderStatusBean bean);

        void onDriverRefresh(DriverRefreshBean bean);

        void onStopFastDrivers();

        void onQueryCancelCount(boolean isShow, int money);

        void onDriverCancelFastOrder(int status);

        /**
         * The area arrives as two LatLng lists, unlike MainActContact.onQueryArea, which gets a
         * city name and a String array.
         */
        void onQueryArea(List<LatLng> endAreas, List<LatLng> cityAreas);
    }

    /**
     * Also inherits uploadLog from OtherContact.presenter.
     */
    interface presenter extends BasePresenter, OtherContact.presenter {
        void appraises_d(String praises, int star, String orderNo, int anonymity, int type);

        void fastDriverChangeStatus(String orderNo, int status, String coordinate, String type);

        /**
         * Speed and direction are floats here, unlike the int speed and direction of
         * MainActContact.driverRefresh.
         */
        void driverRefresh(String coordinate, float speed, float direction, float mileage, int change);

        void stopFastDrivers();

        void queryCancelCount(String orderNo, String comment);

        void driverCancelFastOrder(String orderNo, String remark);

        void queryArea(String code);
    }
}
