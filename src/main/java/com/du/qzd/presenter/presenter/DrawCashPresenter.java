/*
 * Backs the withdrawal screen: it loads the user's bank cards, the driver info-center data and the
 * user detail, unbinds a card, and submits a withdrawal. Every request is authenticated with
 * App.getToken(), runs on the IO scheduler and reports on the main thread through a
 * ProcessObserver. getBankCardInfo, getDriverInfoCenter and unBindBanCard check isViewAttached()
 * before sending and again in each callback. getDetail and drawCash send unconditionally and test
 * the view for null inside their callbacks instead. Each request reports failures under its own
 * Field.RetCode_* value, which is how the view distinguishes them on its single onErrorCode
 * callback.
 */
package com.du.qzd.presenter.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.du.qzd.App;
import com.du.qzd.model.api.Api;
import com.du.qzd.model.api.RetrofitService;
import com.du.qzd.model.bean.BankCardBean;
import com.du.qzd.model.bean.StationBean;
import com.du.qzd.model.rxjava.ProcessObserver;
import com.du.qzd.presenter.contact.DrawCashContact;
import com.du.qzd.utils.Field;
import com.cynelor.library.mvpbase.baseImpl.BasePresenterImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DrawCashPresenter extends BasePresenterImpl<DrawCashContact.view> implements DrawCashContact.presenter {


    /**
     * Request interface shared by all five methods of this presenter.
     */
    RetrofitService service = Api.getDefaultServer();

    public DrawCashPresenter(DrawCashContact.view view) {
        super(view);
    }

    @Override
    public void getBankCardInfo() {
        if (!isViewAttached()) return;
        service.getBankCard(App.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this){
                    @Override
                    public void onSuccess(String body) {
                        if (!isViewAttached()) return;
                        JSONObject jsonObject = JSON.parseObject(body);
                        // "bankinfo" holds a JSON array; it is read as text, parsed into
                        // BankCardBean objects and handed to the view as a list.
                        List<BankCardBean> cardBeans = JSONObject.parseArray(jsonObject.getString("bankinfo"),BankCardBean.class);
                        getView().onGetBankCardInfo(cardBeans);
                    }

                    @Override
                    public void onFailt(String errorBody) {
                        if (!isViewAttached()) return;
                        JSONObject jsonObject = JSON.parseObject(errorBody);
                        String msg = jsonObject.getString("msg");
                        // Unlike the add-card screen, msg is passed as is, so a missing "msg"
                        // reaches the view as null.
                        getView().onErrorCode(Field.RetCode_GetBankCard,msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) return;
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_GetBankCard,errMsg);
                    }
                });
    }

    @Override
    public void getDriverInfoCenter() {
        if (!isViewAttached()) return;

        service.getDriverInfoCenter(App.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String body) {
                        if (!isViewAttached()) return;
                        JSONObject jsonObject = JSON.parseObject(body);
                        String info = jsonObject.getString("info");
                        // The "info" value is forwarded as raw JSON text, leaving any parsing to
                        // the view.
                        getView().onDriverInfoCenter(info);
                    }

                    @Override
                    public void onFailt(String errorBody) {
                        if (!isViewAttached()) return;
                        JSONObject jsonObject = JSON.parseObject(errorBody);
                        String msg = jsonObject.getString("msg");
                        getView().onErrorCode(Field.RetCode_GetDriverInfoCenter,msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) return;
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_GetDriverInfoCenter,errMsg);
                    }
                });

    }

    @Override
    public void unBindBanCard(String cardId) {
        if (!isViewAttached()) return;
        service.unBindBanCard(App.getToken(),cardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String body) {
                        if (!isViewAttached()) return;
                        // No data from the success body is read; the view is only told the card
                        // was removed.
                        getView().onUnBindBankCardSuccess();
                    }

                    @Override
                    public void onFailt(String errorBody) {
                        if (!isViewAttached()) return;
                        JSONObject jsonObject = JSON.parseObject(errorBody);
                        String msg = jsonObject.getString("msg");
                        getView().onErrorCode(Field.RetCode_UnBindBank, msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) return;
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_UnBindBank, errMsg);
                    }
                });
    }

    @Override
    public void getDetail() {
        // No attachment check precedes the request here, so it is sent even when no view is
        // attached; the callbacks below handle that by testing getView() for null.
        String token = App.getToken();
        service.getDetail(token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this){
                    @Override
                    public void onSuccess(String body) {
                        JSONObject jsonObject = JSON.parseObject(body);
                        // Reading getView() once into a local means the null check and the call
                        // use the same reference.
                        DrawCashContact.view v = getView();
                        if(v!=null){
                            // Like the info-center result, the detail "info" is passed on as
                            // unparsed text.
                            v.onGetDetail(jsonObject.getString("info"));
                        }
                    }

                    @Override
                    public void onFailt(String errorBody) {
                        JSONObject jsonObject = JSON.parseObject(errorBody);
                        DrawCashContact.view v = getView();
                        if(v!=null){
                            v.onErrorCode(Field.RetCode_UserDetail,jsonObject.getString("msg"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DrawCashContact.view v = getView();
                        if(v!=null){
                            v.onErrorCode(Field.RetCode_UserDetail,errMsg);
                        }
                    }
                });
    }

    @Override
    public void drawCash(int money, String cardNo, int type) {
        // money is sent as a whole int, with the card number and type passed unchanged after the
        // session token.
        service.drawCash(App.getToken(),money,cardNo,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String body) {
                        JSONObject json = JSON.parseObject(body);
                        List<StationBean> list = JSONObject.parseArray(json.getString("stations"), StationBean.class);
                        DrawCashContact.view v = getView();
                        if(v!=null){
                            // onDrawCash takes no arguments, so the view learns only that the
                            // withdrawal went through.
                            v.onDrawCash();
                        }
                    }

                    @Override
                    public void onFailt(String errorBody) {
                        // The error body is not assumed to be JSON: if parsing it or reading "msg"
                        // throws, the catch reports the raw errorBody text instead.
                        try {
                            JSONObject jsonObject = JSON.parseObject(errorBody);
                            DrawCashContact.view v = getView();
                            if(v!=null){
                                v.onErrorCode(Field.RetCode_DrawCash,jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            // Here attachment is checked with isViewAttached() before the raw body
                            // is shown, rather than with a null test.
                            if (isViewAttached()) getView().onErrorCode(Field.RetCode_DrawCash,errorBody);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's onError runs first so errMsg reflects e when the
                        // view reads it.
                        super.onError(e);
                        DrawCashContact.view v = getView();
                        if(v!=null){
                            v.onErrorCode(Field.RetCode_DrawCash,errMsg);
                        }
                    }
                });
    }

}
