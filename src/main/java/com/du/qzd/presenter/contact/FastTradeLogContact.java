package com.du.qzd.presenter.contact;

import com.du.qzd.model.bean.FastTradeLogBean;
import com.du.qzd.model.bean.TradeDetailBean;
import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.mvpbase.BaseView;

import java.util.List;

public interface FastTradeLogContact {

    interface view extends BaseView {
        void onErrorCode(int code, String msg);

        void onFastTradeLog(List<FastTradeLogBean> fastTradeLogList);

        void onTradeDetail(TradeDetailBean tradeDetail);
    }

    interface presenter extends BasePresenter {
        /**
         * Takes the lang value plus a page number. Each page arrives as a list through
         * onFastTradeLog.
         */
        void getFastTradeLog(String lang, int page);

        void getTradeDetail(String logId);
    }
}
