/*
 * Handles the two requests for changing the account phone number. One asks the server for a
 * verification code for a phone. The other submits the new phone and a code with the session
 * token. Both go through the shared Retrofit service on the IO scheduler, handle replies on the
 * main thread and report failures to the view with their own Field return codes.
 */
package com.du.qzd.presenter.presenter;

import com.alibaba.fastjson.JSON;
import com.du.qzd.App;
import com.du.qzd.model.api.Api;
import com.du.qzd.model.api.RetrofitService;
import com.du.qzd.model.rxjava.ProcessObserver;
import com.du.qzd.presenter.contact.ModifyPhoneContact;
import com.du.qzd.utils.Field;
import com.cynelor.library.mvpbase.baseImpl.BasePresenterImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ModifyPhonePresenter extends BasePresenterImpl<ModifyPhoneContact.view> implements ModifyPhoneContact.presenter {

    /**
     * A single service instance is taken when the presenter is created and used by both requests.
     */
    RetrofitService service = Api.getDefaultServer();

    public ModifyPhonePresenter(ModifyPhoneContact.view view) {
        super(view);
    }

    /**
     * Unlike getVerifyCode, this request sends the session token and is sent without checking
     * attachment first; the callbacks still check before any view call.
     */
    @Override
    public void modifyPhone(String phone, String code) {
        service.changePhone(App.getToken(), phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String result) {
                        if (!isViewAttached())
                            return;
                        getView().onModifyPhone();
                    }

                    @Override
                    public void onFailt(String result) {
                        if (!isViewAttached())
                            return;
                        // Failure text comes from the reply's "msg" key; a missing key gives the
                        // view null.
                        String msg = JSON.parseObject(result).getString("msg");
                        getView().onErrorCode(Field.RetCode_ModifyPhone, msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())
                            return;

                        super.onError(e);
                        // errMsg is read only after super.onError(e) has been called.
                        getView().onErrorCode(Field.RetCode_ModifyPhone, errMsg);
                    }
                });
    }

    /**
     * Only the phone number is sent here, without the session token.
     */
    @Override
    public void getVerifyCode(String phone) {
        if (!isViewAttached())
            return;

        service.getVerifyCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String result) {
                        if (!isViewAttached())
                            return;

                        // The reply's integer "code" value goes to the view; fastjson's
                        // getIntValue gives 0 when the key is absent.
                        int code = JSON.parseObject(result).getIntValue("code");
                        getView().onVerifyCode(code);
                    }

                    @Override
                    public void onFailt(String result) {
                        if (!isViewAttached())
                            return;

                        String msg = JSON.parseObject(result).getString("msg");
                        // Failures of this request use RetCode_VerifyCode, so the view can tell
                        // them apart from modifyPhone failures.
                        getView().onErrorCode(Field.RetCode_VerifyCode, msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())
                            return;

                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_VerifyCode, errMsg);
                    }
                });
    }


}
