/*
 * Changes the account password by sending the old and new passwords with the session token through
 * the shared Retrofit service. The request runs on the IO scheduler and the reply is handled on
 * the main thread, where each callback returns early if the view has detached.
 */
package com.du.qzd.presenter.presenter;

import com.alibaba.fastjson.JSON;
import com.du.qzd.App;
import com.du.qzd.model.api.Api;
import com.du.qzd.model.api.RetrofitService;
import com.du.qzd.model.rxjava.ProcessObserver;
import com.du.qzd.presenter.contact.ModifyPasswordContact;
import com.du.qzd.utils.Field;
import com.cynelor.library.mvpbase.baseImpl.BasePresenterImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ModifyPassWordPresenter extends BasePresenterImpl<ModifyPasswordContact.view> implements ModifyPasswordContact.presenter {

    RetrofitService service = Api.getDefaultServer();

    public ModifyPassWordPresenter(ModifyPasswordContact.view view) {
        super(view);
    }

    /**
     * The request is sent without checking attachment first; only the callbacks check it, so a
     * reply that arrives after detachment is dropped. Success carries no data, and the view is
     * only told that the change went through.
     */
    @Override
    public void modifyPassword(String old, String newPass) {
        service.modifyPassword(App.getToken(), old, newPass)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String result) {
                        if (!isViewAttached())
                            return;

                        getView().onModifyPassword();
                    }

                    @Override
                    public void onFailt(String result) {
                        if (!isViewAttached())
                            return;

                        // Failure text comes from the reply's "msg" key.
                        String msg = JSON.parseObject(result).getString("msg");
                        getView().onErrorCode(Field.RetCode_ModifyPassword, msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())
                            return;

                        super.onError(e);
                        // The throwable's own message is passed on and may be null.
                        getView().onErrorCode(Field.RetCode_ModifyPassword, e.getMessage());
                    }
                });
    }
}
