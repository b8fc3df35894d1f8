package com.du.qzd.presenter.contact;

import com.du.qzd.model.bean.CheckVersionBean;
import com.du.qzd.model.bean.PopAdsBean;
import com.du.qzd.model.bean.UserDetailBean;
import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.mvpbase.BaseView;

public interface LoginActContact {

    interface view extends BaseView {
        void onErrorCode(int code, String msg);

        /**
         * The device code arrives as a String here.
         */
        void onLoginSccess(String token, String device, UserDetailBean bean);

        void onPopsWin(PopAdsBean bean);

        void onCheckVersion(CheckVersionBean bean);
    }

    interface presenter extends BasePresenter {
        void login(String name, String password);

        /**
         * Unlike MainActContact.getDetails, this takes the token and device code as arguments.
         */
        void getDetails(String token, String device);

        void getPops(int type, int lang);

        void checkVersion(int version);
    }
}
