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

        void forgetPassword(String mobile, String password, String code);

        void checkPhoneState(String phone);

        /**
         * fastRegist takes the same three arguments as forgetPassword.
         */
        void fastRegist(String mobile, String password, String code);
    }
}
