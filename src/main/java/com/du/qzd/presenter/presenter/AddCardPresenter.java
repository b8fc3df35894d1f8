/*
 * Sends bank-card binding and SMS verification-code requests for the add-card screen and reports
 * the outcome to its view. Each public method checks that the view is attached, fires one request
 * on the IO scheduler and delivers the result on the Android main thread through a
 * ProcessObserver. That observer splits outcomes into three callbacks: a parsed success, a server
 * error body, and a thrown error. Both failure paths forward a message to view.onErrorCode under a
 * per-request code, so the view tells the two requests apart by that code.
 */
package com.du.qzd.presenter.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.du.qzd.App;
import com.du.qzd.model.api.Api;
import com.du.qzd.model.api.RetrofitService;
import com.du.qzd.model.rxjava.ProcessObserver;
import com.du.qzd.presenter.contact.AddCardContact;
import com.du.qzd.utils.Field;
import com.cynelor.library.mvpbase.baseImpl.BasePresenterImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AddCardPresenter extends BasePresenterImpl<AddCardContact.view> implements AddCardContact.presenter {


    /**
     * Request interface used by both methods, taken from Api.getDefaultServer() when the presenter
     * is created.
     */
    RetrofitService service = Api.getDefaultServer();

    public AddCardPresenter(AddCardContact.view view) {
        super(view);
    }

    @Override
    public void bindCard(String cardNo, String phone, String code) {
        // Skipping the call when no view is attached avoids a request whose answer nobody can
        // receive.
        if (!isViewAttached()) return;
        service.bindBanCard(App.getToken(),cardNo,phone,code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String body) {
                        // The response arrives later on the main thread, so attachment is checked
                        // again before getView() is used.
                        if (!isViewAttached()) return;
                        JSONObject jsonObject = JSON.parseObject(body);
                        String info = jsonObject.getString("info");
                        // Only a non-null "info" counts as a bound card; a body without it
                        // produces no view callback at all.
                        if(info!=null)
                            getView().onBandCard();
                    }

                    @Override
                    public void onFailt(String errorBody) {
                        if (!isViewAttached()) return;
                        JSONObject jsonObject = JSON.parseObject(errorBody);
                        String msg = jsonObject.getString("msg");
                        // Appending "" turns a missing "msg" into the text "null" rather than
                        // passing a null string.
                        getView().onErrorCode(Field.RetCode_BindBankCard, msg+"");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) return;
                        // super.onError runs first so the inherited errMsg is filled from the
                        // throwable before it is sent to the view.
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_BindBankCard, errMsg);
                    }
                });
    }

    @Override
    public void getVerifyCode(String phoneNo) {
        if(!isViewAttached())return;
        service.getVerifyCode(phoneNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this){
                    @Override
                    public void onSuccess(String body) {
                        if (!isViewAttached()) return;
                        JSONObject json = JSON.parseObject(body);
                        // getIntValue yields 0 when "code" is absent, so the view receives 0
                        // instead of the parse failing.
                        int code = json.getIntValue("code");
                        getView().onVerifyCode(code);
                    }

                    @Override
                    public void onFailt(String errorBody) {
                        if (!isViewAttached()) return;
                        JSONObject jsonObject = JSON.parseObject(errorBody);
                        String msg = jsonObject.getString("msg");
                        getView().onErrorCode(Field.RetCode_VerifyCode, msg+"");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) return;
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_VerifyCode, errMsg);
                    }
                });
    }
}
