/*
 * Loads the user detail and starts a driver recharge, turning the server reply into the data a
 * payment step needs. Both requests use the session token, run on the IO scheduler and report on
 * the main thread. The view's attachment is checked before sending and again in each callback.
 * Failures are reported with literal codes: 2 for the detail request and 44 for the recharge. For
 * a recharge, the reply's "info" object supplies the amount, the pay way and a "param" value; when
 * the pay way is 1, param is parsed into a WechatPayBean, and otherwise it is passed on as text.
 */
package com.du.qzd.presenter.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.du.qzd.App;
import com.du.qzd.model.api.Api;
import com.du.qzd.model.api.RetrofitService;
import com.du.qzd.model.bean.WechatPayBean;
import com.du.qzd.model.rxjava.ProcessObserver;
import com.du.qzd.presenter.contact.DriverRechargeContact;
import com.du.qzd.views.activity.MainActivity;
import com.cynelor.library.mvpbase.baseImpl.BasePresenterImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DriverRechargePresenter extends BasePresenterImpl<DriverRechargeContact.view> implements DriverRechargeContact.presenter {


    RetrofitService service = Api.getDefaultServer();

    public DriverRechargePresenter(DriverRechargeContact.view view) {
        super(view);
    }

    @Override
    public void getDetail() {
        if (!isViewAttached()) return;
        String token = App.getToken();
        // Logged with MainActivity's simple class name as the tag, before the request is sent.
        Log.d(MainActivity.class.getSimpleName(),"获取用户详情");
        service.getDetail(token)
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this){
                    @Override
                    public void onSuccess(String body) {
                        if (!isViewAttached()) return;
                        JSONObject jsonObject = JSON.parseObject(body);
                        getView().onGetDetail(jsonObject.getString("info"));
                    }
                    @Override
                    public void onFailt(String errorBody) {
                        if (!isViewAttached()) return;
                        JSONObject jsonObject = JSON.parseObject(errorBody);
                        // Code 2 marks errors from the detail request, so the view can tell them
                        // apart from the recharge's 44.
                        getView().onErrorCode(2,jsonObject.getString("msg"));

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) return;
                        super.onError(e);
                        getView().onErrorCode(2,errMsg);
                    }
                });
    }

    @Override
    public void recharge(int type, int payWay,int money) {
        if (!isViewAttached()) return;
        // The type, pay way and money arguments go to driverRecherge in that order after the
        // token.
        service.driverRecherge(App.getToken(),type,payWay,money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String body) {
                        if (!isViewAttached()) return;
                        JSONObject jsonObject = JSON.parseObject(body);
                        JSONObject info = jsonObject.getJSONObject("info");
                        int amount=0 ;
                        String errorMsg="返回参数错误!";
                        try{
                            // The amount is read as a double and truncated toward zero, so 12.9
                            // becomes 12; if reading it throws, the exception is swallowed and
                            // amount stays 0.
                            amount = (int)info.getDoubleValue("amount");
                        }catch (Exception e){}
                        try {
                            // Any exception from here on replaces the default error text with the
                            // exception's message and falls through to the code-44 report below.
                            int payway = info.getIntValue("payway");
                            if(payway==1){
                                WechatPayBean wechatPayBean = JSONObject.parseObject(info.getString("param"),WechatPayBean.class);
                                if(getView()!=null){
                                    // For pay way 1 the view gets the parsed bean and a null
                                    // string; for any other value it gets the raw param string and
                                    // a null bean.
                                    getView().onPayRecharge(payway,amount,null,wechatPayBean);
                                    return;
                                }
                            }else{
                                getView().onPayRecharge(payway,amount,info.getString("param"),null);
                                return;
                            }
                        } catch (Exception e) {
                            errorMsg = e.getMessage();
                        }
                        // Reached only when neither branch returned, carrying either the default
                        // text or the exception message.
                        getView().onErrorCode(44,errorMsg);
                    }

                    @Override
                    public void onFailt(String errorBody) {
                        if (!isViewAttached()) return;
                        JSONObject jsonObject = JSON.parseObject(errorBody);
                        // Server-side recharge failures share code 44 with the parsing failures
                        // above.
                        getView().onErrorCode(44,jsonObject.getString("msg"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) return;
                        super.onError(e);
                        getView().onErrorCode(44,errMsg);
                    }
                });
    }


}
