/*
 * Uploads a log file for an order as a multipart form through the shared RetrofitService on the io
 * scheduler, then tells the view on the main thread whether it worked. Success carries no data. A
 * server failure passes the "msg" string of the failure JSON to onErrorCode, and a network error
 * passes the observer's errMsg; both are tagged Field.RetCode_Other_UploadLog.
 */
package com.du.qzd.presenter.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.du.qzd.App;
import com.du.qzd.model.api.Api;
import com.du.qzd.model.api.RetrofitService;
import com.du.qzd.model.rxjava.ProcessObserver;
import com.du.qzd.presenter.contact.OtherContact;
import com.du.qzd.utils.Field;
import com.cynelor.library.mvpbase.baseImpl.BasePresenterImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class OtherPresenter extends BasePresenterImpl<OtherContact.view> implements OtherContact.presenter {

    RetrofitService service;

    public OtherPresenter(OtherContact.view view) {
        super(view);
        service = Api.getDefaultServer();
    }

    @Override
    public void uploadLog(String orderNo, int type, int from, String logPath) {
        if (!isViewAttached())return;

        List<MultipartBody.Part> requestBodyList = new ArrayList<>();
        // logPath is wrapped as a File without checking that it exists. OkHttp reads the file
        // contents when it writes the request body, not at this point.
        File logFile = new File(logPath);
        // The file body is labelled text/plain whatever the file holds, and its part carries the
        // file's own name as the filename.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), logFile);
        // "log", "orderunm", "type" and "from" are the form names the server receives.
        requestBodyList.add(MultipartBody.Part.createFormData("log", logFile.getName(), requestBody));
        requestBodyList.add(MultipartBody.Part.createFormData("orderunm", orderNo));
        // type and from are sent as decimal strings, so 2 becomes "2".
        requestBodyList.add(MultipartBody.Part.createFormData("type", String.valueOf(type)));
        requestBodyList.add(MultipartBody.Part.createFormData("from", String.valueOf(from)));
        // The token is read on the calling thread, before the request is scheduled.
        String token = App.getToken();

        service.fastdriverlog(token, requestBodyList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {

                    @Override
                    public void onSuccess(String result) {
                        // The view may have detached during the upload, so the callback checks
                        // again before calling it.
                        if (!isViewAttached())return;
                        getView().onUploadSuccess();
                    }

                    @Override
                    public void onFailt(String msg) {
                        if (!isViewAttached())return;
                        JSONObject json = JSON.parseObject(msg);
                        getView().onErrorCode(Field.RetCode_Other_UploadLog, json.getString("msg"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())return;
                        // The base observer handles the throwable first, and then the view gets
                        // errMsg under the same code used for server failures.
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_Other_UploadLog, errMsg);
                    }
                });
    }
}
