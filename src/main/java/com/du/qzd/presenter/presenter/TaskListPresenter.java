/*
 * Loads the driver's fast-order list of a given type and gives it to the view as TaskOrderBean
 * objects. The request is sent with the App token on the io scheduler. The reply is handled on the
 * main thread: success goes to onTaskList, and any failure goes to onErrorCode with
 * Field.RetCode_GetAllOrder.
 */
package com.du.qzd.presenter.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.du.qzd.App;
import com.du.qzd.model.api.Api;
import com.du.qzd.model.api.RetrofitService;
import com.du.qzd.model.bean.TaskOrderBean;
import com.du.qzd.model.rxjava.ProcessObserver;
import com.du.qzd.presenter.contact.TaskListContact;
import com.du.qzd.utils.Field;
import com.cynelor.library.mvpbase.baseImpl.BasePresenterImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TaskListPresenter extends BasePresenterImpl<TaskListContact.view> implements TaskListContact.presenter {


    RetrofitService service;

    public TaskListPresenter(TaskListContact.view view) {
        super(view);
        service = Api.getDefaultServer();
    }

    @Override
    public void onTaskList(int type) {
        if (!isViewAttached())return;
        // type is passed to getFastOrderList unchanged, together with the token.
        service.getFastOrderList(App.getToken(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {

                    @Override
                    public void onSuccess(String result) {
                        if (!isViewAttached())return;
                        // The list arrives as the "orderlist" field. It is read back as a string
                        // and parsed a second time into beans.
                        String orderlist = JSON.parseObject(result).getString("orderlist");
                        List<TaskOrderBean> list = JSONObject.parseArray(orderlist, TaskOrderBean.class);

                        getView().onTaskList(list);
                    }

                    @Override
                    public void onFailt(String msg) {
                        if (!isViewAttached())return;
                        // The failure code is an integer under "msg" that is sent on as text, so 4
                        // becomes "4" and a missing key gives "0".
                        int errorCode = JSON.parseObject(msg).getIntValue("msg");
                        getView().onErrorCode(Field.RetCode_GetAllOrder, "" + errorCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())return;
                        // The base observer handles the throwable first, and then the view gets
                        // errMsg under the same code used for server failures.
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_GetAllOrder, errMsg);
                    }
                });
    }
}
