/*
 * Drives the login screen: it checks for an app update, fetches pop-up notices and signs the
 * driver in. Login is two chained requests. login returns a token, then getDetails uses that token
 * to load the user profile, and only then does the view receive the token, device id and profile
 * together. Each request runs on an IO thread and is handled on the main thread, checking again
 * that the view is still attached. Failure bodies are read for a msg field when they parse as
 * JSON; otherwise the raw text is shown.
 */
package com.du.qzd.presenter.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.du.qzd.App;
import com.du.qzd.model.api.Api;
import com.du.qzd.model.api.RetrofitService;
import com.du.qzd.model.bean.CheckVersionBean;
import com.du.qzd.model.bean.PopAdsBean;
import com.du.qzd.model.bean.UserDetailBean;
import com.du.qzd.model.rxjava.ProcessObserver;
import com.du.qzd.presenter.contact.LoginActContact;
import com.du.qzd.utils.Field;
import com.du.qzd.utils.NetUtils;
import com.cynelor.library.mvpbase.baseImpl.BasePresenterImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginActPresenter extends BasePresenterImpl<LoginActContact.view> implements LoginActContact.presenter {
    RetrofitService service;

    public LoginActPresenter(LoginActContact.view view) {
        super(view);
        service = Api.getDefaultServer();
    }


    //获取当前版本
    @Override
    public void checkVersion(int version) {
        if (!isViewAttached()) {
            return;
        }
        // The second argument is the fixed value 4; version is the caller's current version
        // number.
        service.getVersions(App.getToken(), 4, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response);
                        // The version data sits as a JSON string under info and is parsed into
                        // CheckVersionBean.
                        CheckVersionBean checkVersionBean = JSONObject.parseObject(jsonObject.getString("info"), CheckVersionBean.class);
                        getView().onCheckVersion(checkVersionBean);
                    }

                    @Override
                    public void onFailt(String response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // If the body is not JSON, parsing throws and the raw response stays as
                        // the message; if it is JSON without msg, the message becomes null.
                        try {
                            JSONObject jsonObject = JSON.parseObject(response);
                            response = jsonObject.getString("msg");
                        } catch (Exception e) {
                        }
                        getView().onErrorCode(Field.RetCode_CheckVersion, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_CheckVersion, errMsg);
                    }
                });
    }

    //获取系统弹窗
    @Override
    public void getPops(int type, int lang) {
        if(!isViewAttached()) {
            return;
        }
        service.popAds(App.getToken(), type, lang)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String response) {
                        if(!isViewAttached()) {
                            return;
                        }
                        // Unlike checkVersion, the whole response body maps onto PopAdsBean, with
                        // no nested field.
                        PopAdsBean popAdsBean = JSONObject.parseObject(response, PopAdsBean.class);
                        getView().onPopsWin(popAdsBean);
                    }

                    @Override
                    public void onFailt(String response) {
                        if(!isViewAttached()) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = JSON.parseObject(response);
                            response = jsonObject.getString("msg");
                        } catch (Exception e) {
                        }
                        getView().onErrorCode(Field.RetCode_PopAds, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!isViewAttached()) {
                            return;
                        }
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_PopAds, errMsg);
                    }
                });
    }

    //登录
    @Override
    public void login(String username, String pwds) {
        if (!isViewAttached()) {
            return;
        }
        // The device code is captured by the observer and passed on to getDetails, so the view
        // later receives the same value that was sent with the login.
        String device = NetUtils.createOnlyCode();
        // Login is sent without App.getToken(); the last argument is the fixed value 1.
        service.login(username, pwds, device, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String response) {
                        // No attachment check here: getDetails checks on entry, so a detached view
                        // stops the chain at that point.
                        JSONObject jsonObject = JSON.parseObject(response);
                        // The token is taken straight from the login reply and handed on, not
                        // stored here.
                        String token = jsonObject.getString("token");
                        getDetails(token, device);
                    }

                    @Override
                    public void onFailt(String response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        String msg = response;
                        try {
                            JSONObject jsonObject = JSON.parseObject(response);
                            msg = jsonObject.getString("msg");
                        } catch (Exception e) {
                        }
                        getView().onErrorCode(Field.RetCode_Login, msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_Login, errMsg);
                    }
                });
    }


    //获取用户信息
    @Override
    public void getDetails(final String token, final String device) {
        if (!isViewAttached()) {
            return;
        }
        // The new token goes out with an explicit "Bearer " prefix instead of App.getToken(),
        // which the other requests use.
        service.getDetails("Bearer " + token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        UserDetailBean userDetailBean = JSONObject.parseObject(response, UserDetailBean.class);
                        // Login success reaches the view only after the profile loads; a failure
                        // at this step is reported under RetCode_UserDetail, not RetCode_Login.
                        getView().onLoginSccess(token, device, userDetailBean);
                    }

                    @Override
                    public void onFailt(String response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = JSON.parseObject(response);
                            response = jsonObject.getString("msg");
                        } catch (Exception e) {
                        }
                        getView().onErrorCode(Field.RetCode_UserDetail, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_UserDetail, errMsg);
                    }
                });
    }

}
