package com.du.qzd.presenter.contact;

import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.mvpbase.BaseView;

public interface ModifyPhoneContact {

    interface view extends BaseView {
        void onErrorCode(int code, String msg);

        void onVerifyCode(int time);

        void onModifyPhone();
    }

    interface presenter extends BasePresenter {
        /**
         * getVerifyCode has the same signature as in AddCardContact and PasswordContact.
         * modifyPhone takes the mobile number and the SMS code sent to it.
         */
        void getVerifyCode(String mobile);

        void modifyPhone(String mobile, String code);
    }
}
