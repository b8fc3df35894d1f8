/*
 * Drives a driver's order screen. Each presenter method first checks that the view is attached,
 * then sends one request through the shared RetrofitService with the App token. The request runs
 * on the io scheduler, and the reply is handled on the Android main thread. Reply callbacks parse
 * JSON with fastjson and give the view either a typed result or an error through onErrorCode,
 * tagged with the Field code of the request that failed. Network errors pass through the
 * observer's own onError before the view gets errMsg. The methods share only the service, so the
 * view can call them in any order.
 */
package com.du.qzd.presenter.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.du.qzd.App;
import com.du.qzd.model.api.Api;
import com.du.qzd.model.api.RetrofitService;
import com.du.qzd.model.bean.HttpBean;
import com.du.qzd.model.rxjava.ProcessObserver;
import com.du.qzd.presenter.contact.OrderDetailContact;
import com.du.qzd.utils.Field;
import com.cynelor.library.mvpbase.baseImpl.BasePresenterImpl;
import com.cynelor.library.rxjava.BaseObserver;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderDetailPresenter extends BasePresenterImpl<OrderDetailContact.view> implements OrderDetailContact.presenter {

    /**
     * Set once in the constructor from Api.getDefaultServer() and used by every request in this
     * presenter.
     */
    RetrofitService service;

    public OrderDetailPresenter(OrderDetailContact.view view) {
        super(view);
        service = Api.getDefaultServer();
    }

    @Override
    public void fastDriverGetCancelCount() {

        // Returning here, before the request is built, means no network call is made for a
        // detached view.
        if (!isViewAttached())return;

        service.fastdrivergetcancelcount(App.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {

                    @Override
                    public void onSuccess(String result) {
                        // The view can detach while the request is running, so each callback
                        // checks again before it calls getView().
                        if (!isViewAttached())return;
                        JSONObject jsonObject = JSON.parseObject(result);
                        // The cancel count is the integer under "msg". fastjson's getIntValue
                        // gives 0 when the key is missing, so a reply without it reports zero
                        // cancellations.
                        int times = jsonObject.getIntValue("msg");
                        getView().onFastDriverGetCancelCount(times);
                    }

                    @Override
                    public void onFailt(String msg) {
                        if (!isViewAttached())return;
                        // This catches no JSONException, unlike fastDriveRoutOfContactPassenger,
                        // so the failure text has to be JSON with a "msg" string.
                        String errorMsg = JSON.parseObject(msg).getString("msg");

                        getView().onErrorCode(Field.RetCode_FastDriverGetCancelCount, errorMsg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())return;
                        // super.onError(e) runs before errMsg is read, so the base observer deals
                        // with the throwable before the view gets its message.
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_FastDriverGetCancelCount, errMsg);
                    }
                });
    }

    @Override
    public void fastDriveRoutOfContactPassenger(String orderunm, int isCancel) {
        if (!isViewAttached())return;

        // orderunm and isCancel go to the server unchanged, after the token.
        service.fastdriveroutofcontactpassenger(App.getToken(), orderunm, isCancel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {

                    @Override
                    public void onSuccess(String result) {
                        if (!isViewAttached())return;
                        String msg = JSON.parseObject(result).getString("msg");
                        getView().onFastDriveRoutOfContactPassenger(msg);
                    }

                    @Override
                    public void onFailt(String msg) {
                        if (!isViewAttached())return;
                        // onNext hands over text that is not JSON as it stands; it is shown as is.
                        String errorMsg = msg;
                        try {
                            errorMsg = JSON.parseObject(msg).getString("msg");
                        } catch (JSONException e) {
                        }

                        getView().onErrorCode(Field.RetCode_FastDriveRoutOfContactPassenger, errorMsg);
                    }

                    // onNext is overridden so that this reply is unpacked here: the text is parsed
                    // once, and the "code" field picks the branch.
                    @Override
                    public void onNext(String result) {
                        // The raw reply is logged before the attachment check, so it is logged
                        // even when the view is gone.
                        Logger.d(result);
                        if (!isViewAttached())return;
                        // A reply that is not JSON lands in the catch below and reaches onFailt as
                        // raw text.
                        try {
                            JSONObject jsonObject = JSON.parseObject(result);
                            // On RET_SUCCESS, the string under "success" becomes the text for
                            // onSuccess, which then reads its "msg" and gives it to the view.
                            if (jsonObject.getIntValue("code") == HttpBean.RET_SUCCESS) {

                                String msg = jsonObject.getString("success");
                                // fall back to the misspelled "seccuss" key
                                if (msg == null) {
                                    msg = jsonObject.getString("seccuss");
                                }
                                onSuccess(msg);
                            } else if (jsonObject.getIntValue("code") == HttpBean.RET_ERROR) {
                                // On RET_ERROR, the whole reply goes to onSuccess, whose parser
                                // reads the top-level "msg". Any other code value calls neither
                                // onSuccess nor onFailt.
                                onSuccess(result);
                            }
                        } catch (JSONException e) {
                            onFailt(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())return;
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_FastDriveRoutOfContactPassenger, errMsg);
                    }
                });
    }

    @Override
    public void driverCancelFastOrder(String orderNo, String reason) {
        if (!isViewAttached())return;

        service.driverCancelFastOrder(App.getToken(), orderNo, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {

                    @Override
                    public void onSuccess(String result) {
                        if (!isViewAttached())return;
                        JSONObject jsonObject = JSON.parseObject(result);
                        // The "msg" value is read as an integer and given to
                        // onDriverCancelFastOrder. A missing key yields 0.
                        int times = jsonObject.getIntValue("msg");
                        getView().onDriverCancelFastOrder(times);
                    }

                    @Override
                    public void onFailt(String msg) {
                        if (!isViewAttached())return;
                        String errorMsg = JSON.parseObject(msg).getString("msg");

                        getView().onErrorCode(Field.RetCode_DriverCancelFastOrder, errorMsg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())return;
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_DriverCancelFastOrder, errMsg);
                    }
                });
    }

    @Override
    public void queryCancelCount(String orderNo, String comment) {
        if (!isViewAttached())return;

        // BaseObserver is used directly, so onNext receives the whole reply and reads "code",
        // "success" and "error" itself.
        service.queryCancelCount(App.getToken(), orderNo, comment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>(this) {

                    @Override
                    public void onNext(String result) {
                        if (!isViewAttached())return;
                        Logger.d(result);

                        JSONObject json = JSON.parseObject(result);
                        if (json.getIntValue("code") == HttpBean.RET_SUCCESS) {
                            JSONObject success = json.getJSONObject("success");
                            JSONObject jsonObject = success.getJSONObject("msg");
                            // must is true only when "must" equals 1. A missing key reads as 0 and
                            // gives false.
                            boolean must = jsonObject.getIntValue("must") == 1;
                            // money is first truncated toward zero and then made positive. For
                            // example, -12.7 becomes -12 and then 12, and 8.9 becomes 8.
                            int money = Math.abs((int) jsonObject.getDoubleValue("money"));

                            getView().onQueryCancelCount(must, money);
                        } else {
                            // In the error branch, "error.msg" is an integer code that reaches the
                            // view as text, so 3 arrives as "3".
                            int errorMsg = json.getJSONObject("error").getIntValue("msg");

                            getView().onErrorCode(Field.RetCode_QueryCancelCount, errorMsg + "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())return;
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_QueryCancelCount, errMsg);
                    }
                });
    }
}
