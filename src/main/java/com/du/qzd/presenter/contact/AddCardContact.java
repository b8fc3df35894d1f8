package com.du.qzd.presenter.contact;

import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.mvpbase.BaseView;

/**
 * getVerifyCode takes a mobile number. bindCard takes the account string with the mobile number
 * and the SMS code sent to it, and onBandCard carries no data.
 */
public interface AddCardContact {

    interface view extends BaseView {
        void onErrorCode(int code, String msg);

        void onVerifyCode(int time);

        void onBandCard();
    }

    interface presenter extends BasePresenter {
        void getVerifyCode(String mobile);

        void bindCard(String bankAccount, String mobile, String code);
    }
}
