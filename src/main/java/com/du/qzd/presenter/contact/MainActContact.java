/*
 * Declares the main screen's contract, covering profile details, topics, head-image upload,
 * location refresh, starting and stopping fast-driver mode, area lookup, price rules and pop-up
 * ads. Each presenter call has a view callback for its result.
 */
package com.du.qzd.presenter.contact;

import com.du.qzd.model.bean.CountpriceBean;
import com.du.qzd.model.bean.DriverRefreshBean;
import com.du.qzd.model.bean.PopAdsBean;
import com.du.qzd.model.bean.TopicBean;
import com.du.qzd.model.bean.UserDetailBean;
import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.mvpbase.BaseView;

public interface MainActContact {

    interface view extends BaseView {
        void onErrorCode(int code, String msg);

        /**
         * onGetDetail and onGetDetails are separate callbacks. The first carries only the "info"
         * JSON text; the second carries a full UserDetailBean.
         */
        void onGetDetail(String info);

        void onGetDetails(UserDetailBean bean);

        void onGettopic(TopicBean bean);

        void onUploadHead(String headPath);

        void onDriverRefresh(DriverRefreshBean bean);

        void onStartFastDriver();

        /**
         * Takes a boolean here, while InTaskContact's onStopFastDrivers takes none.
         */
        void onStopFastDrivers(boolean isOrderList);

        /**
         * Unlike InTaskContact.onQueryArea, the area arrives as a city name plus a String array
         * rather than LatLng lists.
         */
        void onQueryArea(String cityName, String[] areas);

        void onDriverInfoCenter(String data);

        void onFastInfo(int total,int orderNum);

        void onCountPriceRule(CountpriceBean bean);

        void onPopsWin(PopAdsBean bean);
    }

    interface presenter extends BasePresenter {
        void getDetail();

        void getDetails();

        void getTopic(String type);

        void upLoadHeadImage(String path);

        /**
         * speed and direction are ints here, while InTaskContact.driverRefresh takes floats.
         */
        void driverRefresh(String coordinate, int speed, int direction, float mileage, int change);

        void getDriverInfoCenter();

        void getFastInfo();

        /**
         * Takes the same int speed and direction as driverRefresh, but no mileage or change
         * values.
         */
        void startFastDrivers(String coordinate, int speed, int direction);

        void stopFastDrivers();

        void queryArea(String code);

        void getCountPriceRule(String point);

        void getPops(int type, int lang);
    }

}
