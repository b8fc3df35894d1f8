package com.du.qzd.presenter.contact;

import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.mvpbase.BaseView;

public interface PasswordContact {
    interface view extends BaseView {
        void onErrorCode(int code, String msg);

        void onVerifyCode(int time);

        void onModifyWD();

        /**
         * The int result is delivered from checkPhoneState.
         */
        void onCheckPhoneState(int result);
    }

    interface presenter extends BasePresenter {
        void getVerifyCode(String mobile);

        void forgetPassword(String code, String password, String mobile);

        void checkPhoneState(String phone);

        /**
         * fastRegist takes the same three values as forgetPassword, but with mobile first and code
         * last.
         */
        void fastRegist(String mobile, String password, String code);
    }
}
