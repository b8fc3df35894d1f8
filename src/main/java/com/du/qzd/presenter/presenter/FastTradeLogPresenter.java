/*
 * Fetches a paged list of the driver's trade log and the detail of a single log entry, passing
 * each to the view. Both requests carry the session token, run on the IO scheduler and deliver on
 * the main thread. The view's attachment is checked before sending and again in every callback.
 * Failures go to view.onErrorCode under RetCode_FastTradeLog or RetCode_TradeDetail.
 */
package com.du.qzd.presenter.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.du.qzd.App;
import com.du.qzd.model.api.Api;
import com.du.qzd.model.api.RetrofitService;
import com.du.qzd.model.bean.FastTradeLogBean;
import com.du.qzd.model.bean.TradeDetailBean;
import com.du.qzd.model.rxjava.ProcessObserver;
import com.du.qzd.presenter.contact.FastTradeLogContact;
import com.du.qzd.utils.Field;
import com.cynelor.library.mvpbase.baseImpl.BasePresenterImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FastTradeLogPresenter extends BasePresenterImpl<FastTradeLogContact.view> implements FastTradeLogContact.presenter {

    /**
     * Request interface used by both methods.
     */
    RetrofitService service = Api.getDefaultServer();

    public FastTradeLogPresenter(FastTradeLogContact.view view) {
        super(view);
    }

    @Override
    public void getFastTradeLog(String lang,int page) {
        if (!isViewAttached()) return;
        // The session token from App is sent first, then the lang argument. page is passed
        // through, and the trailing 2 is fixed on every call.
        service.driverDeal(App.getToken(),lang,page,2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String body) {
                        if (!isViewAttached()) return;
                        // Unlike the detail reply, the whole body is parsed directly as a JSON
                        // array of FastTradeLogBean, with no "info" wrapper.
                        List<FastTradeLogBean> list = JSONObject.parseArray(body,FastTradeLogBean.class);
                        getView().onFastTradeLog(list);
                    }

                    @Override
                    public void onFailt(String errorBody) {
                        if (!isViewAttached()) return;
                        // The error body is not parsed for a "msg" field; the view receives the
                        // raw text.
                        getView().onErrorCode(Field.RetCode_FastTradeLog,errorBody);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) return;
                        // super.onError fills errMsg from e before it is passed on.
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_FastTradeLog,errMsg);
                    }
                });
    }

    @Override
    public void getTradeDetail(String logId) {
        if (!isViewAttached()) return;
        // The log id goes to getAmountLog unchanged after the session token.
        service.getAmountLog(App.getToken(),logId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String s) {
                        if (!isViewAttached()) return;
                        JSONObject jsonObject = JSON.parseObject(s);
                        // The entry's data sits under "info" and is converted into a single
                        // TradeDetailBean.
                        TradeDetailBean tradeDetailBean = JSONObject.parseObject(jsonObject.getString("info"),TradeDetailBean.class);
                        getView().onTradeDetail(tradeDetailBean);
                    }

                    @Override
                    public void onFailt(String errorBody) {
                        if (!isViewAttached()) return;
                        // As with the log list, the raw error body is forwarded unparsed.
                        getView().onErrorCode(Field.RetCode_TradeDetail,errorBody);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) return;
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_TradeDetail,errMsg);
                    }
                });
    }
}
