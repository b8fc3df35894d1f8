package com.du.qzd.presenter.contact;

import com.du.qzd.model.bean.BankCardBean;
import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.mvpbase.BaseView;

import java.util.List;

/**
 * onGetDetail delivers the "info" JSON as a String, not a parsed object.
 */
public interface DrawCashContact {

    interface view extends BaseView {
        void onErrorCode(int code, String msg);

        void onDrawCash();

        void onGetDetail(String info);

        void onGetBankCardInfo(List<BankCardBean> list);

        void onUnBindBankCardSuccess();

        void onDriverInfoCenter(String data);
    }

    interface presenter extends BasePresenter {
        /**
         * cardNo is passed as a String while money is an int. unBindBanCard also takes its id as
         * a String.
         */
        void drawCash(int money, String cardNo, int type);

        void getDetail();

        void getBankCardInfo();

        void unBindBanCard(String id);

        void getDriverInfoCenter();
    }
}
