/*
 * Declares the recharge contract. getDetail answers with the balance as a String, and recharge
 * takes int type, money and payType, while onPayRecharge returns money as a String with a
 * WechatPayBean.
 */
package com.du.qzd.presenter.contact;

import com.du.qzd.model.bean.WechatPayBean;
import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.mvpbase.BaseView;

public interface DriverRechargeContact {

    interface view extends BaseView {
        void onErrorCode(int code, String msg);

        void onGetDetail(String balance);

        void onPayRecharge(int type, int payType, String money, WechatPayBean wechatPayBean);
    }

    interface presenter extends BasePresenter {
        void getDetail();

        void recharge(int type, int money, int payType);
    }
}
