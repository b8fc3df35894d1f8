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
         * The user id arrives as a String here.
         */
        void onLoginSccess(String token, String userId, UserDetailBean bean);

        void onPopsWin(PopAdsBean bean);

        void onCheckVersion(CheckVersionBean bean);
    }

    interface presenter extends BasePresenter {
        void login(String name, String password);

        /**
         * Unlike MainActContact.getDetails, this takes the token and user id as arguments.
         */
        void getDetails(String token, String userId);

        void getPops(int age, int is_new);

        void checkVersion(int device);
    }
}
