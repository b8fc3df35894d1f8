/*
 * Asks the server to release the phone number tied to the current session and tells the view when
 * it succeeds or why it failed. The request runs on the IO scheduler and reports back on the main
 * thread, and every callback rechecks that the view is still attached.
 */
package com.du.qzd.presenter.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.du.qzd.App;
import com.du.qzd.model.api.Api;
import com.du.qzd.model.api.RetrofitService;
import com.du.qzd.model.rxjava.ProcessObserver;
import com.du.qzd.presenter.contact.DestoryAccountContact;
import com.du.qzd.utils.Field;
import com.cynelor.library.mvpbase.baseImpl.BasePresenterImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DestoryAccountPresenter extends BasePresenterImpl<DestoryAccountContact.view> implements DestoryAccountContact.presenter {

    RetrofitService service = Api.getDefaultServer();

    public DestoryAccountPresenter(DestoryAccountContact.view view) {
        super(view);
    }

    @Override
    public void destoryPhone(String phoneNo) {
        if(!isViewAttached())return;
            // The changePhone endpoint is called with the session token, the given number and a
            // fixed 2 as its last argument.
            service.changePhone(App.getToken(),phoneNo,2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String json) {
                        if (!isViewAttached()) return;
                        // The response body is not inspected; any success result ends in
                        // onDestoryPhone.
                        getView().onDestoryPhone();
                    }
                    @Override
                    public void onFailt(String errorBody) {
                        if (!isViewAttached()) return;
                        JSONObject jsonObject = JSON.parseObject(errorBody);
                        String msg = jsonObject.getString("msg");
                        // The server's "msg" is passed as is, so a missing field reaches the view
                        // as null.
                        getView().onErrorCode(Field.RetCode_DestoryAccount,msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) return;
                        // Calling super.onError first lets the base observer set errMsg before it
                        // is handed to the view.
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_DestoryAccount,errMsg);
                    }
                });
    }

}
