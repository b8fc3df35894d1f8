/*
 * Handles account steps whose requests carry no App token: checking a phone number, asking for a
 * verification code, registering, and resetting a password. Each method checks that the view is
 * attached, sends one request through the shared RetrofitService on the io scheduler, and handles
 * the reply on the main thread. Phone-state and verification-code failures reach the view as an
 * integer code turned into text. Registration and password-reset failures pass the server's "msg"
 * text, and both of these report success through the same onModifyWD callback. Network errors go
 * to onErrorCode with the observer's errMsg.
 */
package com.du.qzd.presenter.presenter;

import com.alibaba.fastjson.JSON;
import com.du.qzd.model.api.Api;
import com.du.qzd.model.api.RetrofitService;
import com.du.qzd.model.rxjava.ProcessObserver;
import com.du.qzd.presenter.contact.PasswordContact;
import com.du.qzd.utils.Field;
import com.du.qzd.utils.NetUtils;
import com.cynelor.library.mvpbase.baseImpl.BasePresenterImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PasswordPresenter extends BasePresenterImpl<PasswordContact.view> implements PasswordContact.presenter {

    RetrofitService service;

    public PasswordPresenter(PasswordContact.view view) {
        super(view);
        service = Api.getDefaultServer();
    }

    @Override
    public void checkPhoneState(String phoneNum) {
        // Returning before the request is built means a detached view never triggers a network
        // call.
        if (!isViewAttached())return;
        service.getVerifyphone(phoneNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {

                    @Override
                    public void onSuccess(String result) {
                        if (!isViewAttached())return;
                        // The phone state is the integer under "msg". With no such key, fastjson
                        // yields 0, and the view receives that as a state.
                        int state = JSON.parseObject(result).getIntValue("msg");

                        getView().onCheckPhoneState(state);
                    }

                    @Override
                    public void onFailt(String msg) {
                        if (!isViewAttached())return;
                        // The failure's "msg" is an integer code passed on as text, so 5 becomes
                        // "5", and a missing key gives "0".
                        int errorCode = JSON.parseObject(msg).getIntValue("msg");
                        getView().onErrorCode(Field.RetCode_PhoneState, "" + errorCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())return;
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_PhoneState, errMsg);
                    }
                });
    }

    @Override
    public void getVerifyCode(String phoneNum) {
        if (!isViewAttached())return;
        service.getVerifyCode(phoneNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {

                    @Override
                    public void onSuccess(String result) {
                        if (!isViewAttached())return;
                        // Unlike the other replies here, the view gets the integer "code" field
                        // rather than "msg".
                        int code = JSON.parseObject(result).getIntValue("code");

                        getView().onVerifyCode(code);
                    }

                    @Override
                    public void onFailt(String msg) {
                        if (!isViewAttached())return;
                        int errorCode = JSON.parseObject(msg).getIntValue("msg");

                        getView().onErrorCode(Field.RetCode_VerifyCode, "" + errorCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())return;
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_VerifyCode, errMsg);
                    }
                });
    }

    @Override
    public void fastRegist(String phoneNum, String password, String verifyCode) {
        if (!isViewAttached())return;

        // NetUtils.createOnlyCode() supplies the last argument of the registration call, which is
        // sent together with the phone, password and code.
        String md5Udid = NetUtils.createOnlyCode();

        // fastRegist takes phone, password and code in that order, while forgetPw below takes
        // code, password and phone. Swapping arguments would send the wrong values.
        service.fastRegist(phoneNum, password, verifyCode, md5Udid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {

                    @Override
                    public void onSuccess(String result) {
                        if (!isViewAttached())return;
                        // Registration success uses onModifyWD, the same view callback as a
                        // password reset, so the callback alone does not tell the view which one
                        // finished.
                        getView().onModifyWD();
                    }

                    @Override
                    public void onFailt(String msg) {
                        if (!isViewAttached())return;
                        // The server's text message is passed through unchanged, unlike the
                        // integer codes of the two checks above.
                        String errorMsg = JSON.parseObject(msg).getString("msg");
                        getView().onErrorCode(Field.RetCode_FastRegist, errorMsg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())return;
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_FastRegist, errMsg);
                    }
                });
    }

    @Override
    public void forgetPassword(String verifyCode, String password, String phoneNum) {
        if (!isViewAttached())return;
        // The arguments reach forgetPw in code, password, phone order, which matches this method's
        // own parameter order.
        service.forgetPw(verifyCode, password, phoneNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {

                    @Override
                    public void onSuccess(String result) {
                        if (!isViewAttached())return;
                        getView().onModifyWD();
                    }

                    @Override
                    public void onFailt(String msg) {
                        if (!isViewAttached())return;
                        // The failure text is parsed as JSON, and its "msg" string becomes the
                        // message the view shows for the reset.
                        String errorMsg = JSON.parseObject(msg).getString("msg");
                        getView().onErrorCode(Field.RetCode_ForgetPassword, errorMsg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())return;
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_ForgetPassword, errMsg);
                    }
                });
    }
}
