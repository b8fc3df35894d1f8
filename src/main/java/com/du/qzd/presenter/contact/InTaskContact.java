package com.du.qzd.presenter.contact;

import com.amap.api.maps.model.LatLng;
import com.du.qzd.model.bean.ChangeOrderStatusBean;
import com.du.qzd.model.bean.DriverRefreshBean;
import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.mvpbase.BaseView;

import java.util.List;

public interface InTaskContact {

    /**
     * Also extends OtherContact.view, so implementations must provide onUploadSuccess too. Its
     * onErrorCode has the same signature, so one method serves both.
     */
    interface view extends BaseView, OtherContact.view {
        void onErrorCode(int code, String msg);

        void onAppraises_D();

        void onFastDriverChangeStatus(ChangeOrderStatusBean bean);

        void onDriverRefresh(DriverRefreshBean bean);

        void onStopFastDrivers();

        void onQueryCancelCount(boolean isShow, int ct);

        void onDriverCancelFastOrder(int status);

        void onQueryArea(List<LatLng> endAreas, List<LatLng> cityAreas);
    }

    /**
     * Mixes in OtherContact.presenter, which adds uploadLog to this contract.
     */
    interface presenter extends BasePresenter, OtherContact.presenter {
        void appraises_d(String token, int rate, String opinion, int tags, int order_id);

        void fastDriverChangeStatus(String token, int order_id, String slng, String slat);

        /**
         * Coordinates are floats here, unlike the int ulng and ulat of
         * MainActContact.driverRefresh.
         */
        void driverRefresh(String order_id, float ulng, float ulat, float ucoordinates, int type);

        void stopFastDrivers();

        void queryCancelCount(String orderNo, String token);

        void driverCancelFastOrder(String orderNo, String remark);

        void queryArea(String orderNo);
    }
}
