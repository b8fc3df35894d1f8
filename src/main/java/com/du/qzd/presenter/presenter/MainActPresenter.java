/*
 * Handles the main screen's server traffic: it sends requests through one shared Retrofit service
 * and turns each JSON reply into a call on the attached view. Most public methods work the same
 * way. Each checks that the view is attached, reads the session token from App, runs the request
 * on the IO scheduler and handles the reply on the Android main thread. The reply goes to a
 * ProcessObserver whose onSuccess, onFailt and onError branches each check attachment again before
 * using the view. Failures reach onErrorCode with a Field return code for the operation. The
 * head-image upload is a chain: getUpLoadToken fetches upload credentials and sends the file to
 * Qiniu storage, then upLoadHead registers the stored key to get the image URL.
 */
package com.du.qzd.presenter.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.du.qzd.App;
import com.du.qzd.model.api.Api;
import com.du.qzd.model.api.RetrofitService;
import com.du.qzd.model.bean.CountpriceBean;
import com.du.qzd.model.bean.DriverRefreshBean;
import com.du.qzd.model.bean.PopAdsBean;
import com.du.qzd.model.bean.TopicBean;
import com.du.qzd.model.bean.UserDetailBean;
import com.du.qzd.model.rxjava.ProcessObserver;
import com.du.qzd.presenter.contact.MainActContact;
import com.du.qzd.utils.Field;
import com.du.qzd.utils.ValueFormat;
import com.du.qzd.views.activity.MainActivity;
import com.cynelor.library.mvpbase.baseImpl.BasePresenterImpl;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MainActPresenter extends BasePresenterImpl<MainActContact.view> implements MainActContact.presenter {

    /**
     * One service instance from Api.getDefaultServer() is taken when the presenter is created and
     * shared by every request in this class.
     */
    RetrofitService service = Api.getDefaultServer();


    public MainActPresenter(MainActContact.view view) {
        super(view);
    }

    /**
     * Fetches driver info and hands the view the raw "info" value as text, leaving its parsing to
     * the view.
     */
    @Override
    public void getDriverInfoCenter() {
        // The early return skips the request entirely when no view is attached, so nothing is
        // fetched for a screen that has gone.
        if (!isViewAttached())
            return;
        String token = App.getToken();
        // Subscribing on Schedulers.io keeps the network call off the main thread, and observing
        // on AndroidSchedulers.mainThread makes every callback below run on the UI thread, where
        // view methods can be called.
        service.getDriverInfoCenter(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String s) {
                        // Attachment is checked again because the reply arrives later and the view
                        // may have detached while the request was in flight; every callback in
                        // this class repeats this check before using getView().
                        if (!isViewAttached())
                            return;

                        // The body arrives as a string and is parsed here; with fastjson a missing
                        // "info" key gives the view null.
                        JSONObject object = JSON.parseObject(s);
                        getView().onDriverInfoCenter(object.getString("info"));
                    }

                    @Override
                    public void onFailt(String s) {
                        if (!isViewAttached())
                            return;

                        // Server-side failures carry their text under "msg", which becomes the
                        // message for this operation's return code.
                        JSONObject object = JSON.parseObject(s);
                        getView().onErrorCode(Field.RetCode_GetDriverInfoCenter, object.getString("msg"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())
                            return;

                        // super.onError(e) is called before errMsg, a member inherited from
                        // ProcessObserver, is read; the other onError handlers that report errMsg
                        // keep the same order.
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_GetDriverInfoCenter, errMsg);
                    }
                });
    }

    /**
     * Loads topics of the given type, logs the raw reply under the tag getTopic and parses the
     * whole reply into a TopicBean for the view.
     */
    @Override
    public void getTopic(String type) {
        if (!isViewAttached())
            return;
        String token = App.getToken();
        service.getTopic(token, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String s) {
                        if (!isViewAttached())
                            return;

                        Log.i("getTopic", s);
                        TopicBean bean = JSONObject.parseObject(s, TopicBean.class);
                        getView().onGettopic(bean);
                    }

                    @Override
                    public void onFailt(String s) {
                        if (!isViewAttached())
                            return;

                        JSONObject object = JSONObject.parseObject(s);
                        String msg = object.getString("msg");
                        // Concatenating with "" turns a missing msg into the text "null" instead
                        // of passing null to the view.
                        getView().onErrorCode(Field.RetCode_Subscript_Topic, "" + msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())
                            return;

                        super.onError(e);
                        // This handler reports the throwable's own message rather than errMsg, and
                        // e.getMessage() may be null.
                        getView().onErrorCode(Field.RetCode_Subscript_Topic, e.getMessage());
                    }
                });
    }

    /**
     * Fetches a summary whose "msg" field is an object holding "total" and "ordernum", and passes
     * both to the view as ints.
     */
    @Override
    public void getFastInfo() {
        if (!isViewAttached())
            return;
        String token = App.getToken();
        service.getFastInfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String s) {
                        if (!isViewAttached())
                            return;

                        JSONObject object = JSON.parseObject(s);
                        // A null parse result skips the view update without reporting any error.
                        if (object != null) {
                            JSONObject msgobj = object.getJSONObject("msg");
                            // total is read as a float and rounded to the nearest int, so 12.4
                            // becomes 12 and 12.5 becomes 13; fastjson's getFloatValue and
                            // getIntValue give 0 for absent keys, so a missing field reaches the
                            // view as 0.
                            int total = Math.round(msgobj.getFloatValue("total"));
                            int ordernum = msgobj.getIntValue("ordernum");
                            getView().onFastInfo(total, ordernum);
                        }
                    }

                    @Override
                    public void onFailt(String s) {
                        if (!isViewAttached())
                            return;

                        JSONObject object = JSON.parseObject(s);
                        // Both failure paths of this request share one return code,
                        // RetCode_GetSuduCarInfo.
                        getView().onErrorCode(Field.RetCode_GetSuduCarInfo, object.getString("msg"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())
                            return;

                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_GetSuduCarInfo, errMsg);
                    }
                });
    }

    /**
     * Sends the stop request with the session token; a success reply is never read and is reported
     * to the view as true.
     */
    @Override
    public void stopFastDrivers() {
        if (!isViewAttached())
            return;
        String token = App.getToken();
        service.stopFastFrivers(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String s) {
                        if (!isViewAttached())
                            return;
                        getView().onStopFastDrivers(true);
                    }

                    @Override
                    public void onFailt(String s) {
                        if (!isViewAttached())
                            return;
                        JSONObject object = JSON.parseObject(s);
                        getView().onErrorCode(Field.RetCode_StopFastDrivers, object.getString("msg"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())
                            return;
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_StopFastDrivers, errMsg);
                    }
                });
    }

    /**
     * Passes the raw "info" string to the view, while getDetails parses the whole reply into a
     * UserDetailBean; both report failures under RetCode_UserDetail, so the view cannot tell them
     * apart by return code.
     */
    @Override
    public void getDetail() {
        if (!isViewAttached())
            return;
        String token = App.getToken();
        Log.d(MainActivity.class.getSimpleName(), "获取用户详情");
        service.getDetail(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String s) {
                        if (!isViewAttached())
                            return;

                        JSONObject object = JSON.parseObject(s);
                        getView().onGetDetail(object.getString("info"));
                    }

                    @Override
                    public void onFailt(String s) {
                        if (!isViewAttached())
                            return;

                        JSONObject object = JSON.parseObject(s);
                        getView().onErrorCode(Field.RetCode_UserDetail, object.getString("msg"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())
                            return;

                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_UserDetail, errMsg);
                    }
                });
    }

    @Override
    public void getDetails() {
        if (!isViewAttached())
            return;
        String token = App.getToken();
        service.getDetails(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String s) {
                        if (!isViewAttached())
                            return;

                        UserDetailBean bean = JSONObject.parseObject(s, UserDetailBean.class);
                        getView().onGetDetails(bean);
                    }

                    @Override
                    public void onFailt(String s) {
                        if (!isViewAttached())
                            return;

                        JSONObject object = JSON.parseObject(s);
                        getView().onErrorCode(Field.RetCode_UserDetail, object.getString("msg"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())
                            return;

                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_UserDetail, errMsg);
                    }
                });
    }

    /**
     * Requests pop-up ads for a type and language code and parses the whole reply into a
     * PopAdsBean.
     */
    @Override
    public void getPops(int type, int lang) {
        if (!isViewAttached())
            return;
        service.popAds(App.getToken(), type, lang)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String s) {
                        if (!isViewAttached())
                            return;

                        PopAdsBean bean = JSONObject.parseObject(s, PopAdsBean.class);
                        getView().onPopsWin(bean);
                    }

                    @Override
                    public void onFailt(String s) {
                        if (!isViewAttached())
                            return;

                        // msg starts as the raw body, so any exception from parsing or from
                        // reading a null parse result leaves the raw text as the message; a JSON
                        // reply without "msg" yields null.
                        String msg = s;
                        try {
                            JSONObject object = JSON.parseObject(s);
                            msg = object.getString("msg");
                        } catch (Exception e) {
                            // not JSON: report the raw response
                        }
                        getView().onErrorCode(Field.RetCode_PopAds, msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())
                            return;

                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_PopAds, errMsg);
                    }
                });
    }

    /**
     * Looks up area data for a code; the reply's "code" value becomes the name argument and its
     * "codes" value becomes an array of options.
     */
    @Override
    public void queryArea(String code) {
        if (!isViewAttached())
            return;

        String token = App.getToken();
        service.queryArea(token, code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String s) {
                        if (!isViewAttached())
                            return;

                        JSONObject object = JSONObject.parseObject(s);

                        String name = object.getString("code");
                        List<String> areaopts;
                        try {
                            // codes is normally a JSON array of strings, e.g. ["a","b"] gives a
                            // two-element list.
                            areaopts = JSONObject.parseArray(object.getString("codes"), String.class);
                        } catch (Exception e) {
                            // When codes cannot be parsed as an array, the whole value is kept as
                            // the only option, so the view still receives a one-element array.
                            areaopts = new ArrayList<>();
                            areaopts.add(object.getString("codes"));
                        }

                        // The array is sized to the list so toArray fills it in place instead of
                        // allocating a new one.
                        String[] codesopt = new String[areaopts.size()];

                        areaopts.toArray(codesopt);


                        getView().onQueryArea(name, codesopt);
                    }

                    @Override
                    public void onFailt(String s) {
                        if (!isViewAttached())
                            return;

                        JSONObject object = JSON.parseObject(s);
                        getView().onErrorCode(Field.RetCode_QueryArea, object.getString("msg"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())
                            return;

                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_QueryArea, errMsg);
                    }
                });
    }

    /**
     * Starts the head-image upload chain. getUpLoadToken fetches credentials and uploads the file
     * at path, then upLoadHead registers the stored key. The view hears back only through
     * onUploadHead or onErrorCode with RetCode_UploadHead.
     */
    @Override
    public void upLoadHeadImage(String path) {
        if (!isViewAttached())
            return;
        getUpLoadToken(path);
    }

    /**
     * Fetches the pricing rule for a point; the reply's "info" value is read as text and parsed a
     * second time into a CountpriceBean.
     */
    @Override
    public void getCountPriceRule(String point) {
        if (!isViewAttached())
            return;
        service.getCountPriceRule(App.getToken(), point)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String s) {
                        if (!isViewAttached())
                            return;

                        JSONObject object = JSONObject.parseObject(s);
                        CountpriceBean bean = JSONObject.parseObject(object.getString("info"), CountpriceBean.class);
                        getView().onCountPriceRule(bean);
                    }

                    @Override
                    public void onFailt(String s) {
                        if (!isViewAttached())
                            return;

                        JSONObject object = JSONObject.parseObject(s);
                        String msg = object.getString("msg");
                        getView().onErrorCode(Field.RetCode_CountPriceRule, "" + msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())
                            return;

                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_CountPriceRule, errMsg);
                    }
                });
    }

    /**
     * Last step of the upload chain: sends the storage key of the uploaded file and gives the view
     * the reply's "url", which is null if the key is absent.
     */
    public void upLoadHead(String key) {
        if (!isViewAttached())
            return;
        service.getUpLoadHead(App.getToken(), key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String s) {
                        if (!isViewAttached())
                            return;

                        JSONObject object = JSON.parseObject(s);
                        String url = object.getString("url");
                        getView().onUploadHead(url);
                    }

                    @Override
                    public void onFailt(String s) {
                        if (!isViewAttached())
                            return;
                        JSONObject object = JSONObject.parseObject(s);
                        String msg = object.getString("msg");
                        getView().onErrorCode(Field.RetCode_UploadHead, "" + msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())
                            return;

                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_UploadHead, errMsg);
                    }
                });
    }

    /**
     * Fetches an upload token and a target file name from the server, then uploads the local file
     * at path to Qiniu under that name.
     */
    public void getUpLoadToken(String path) {
        if (!isViewAttached())
            return;
        service.getUpLoadToken(App.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String s) {
                        if (!isViewAttached())
                            return;

                        // The reply supplies both the upload token and the key, so the file is
                        // stored under the name the server chooses, not the local file name.
                        JSONObject object = JSON.parseObject(s);
                        String uptoken = object.getString("token");
                        String uptokenpath = object.getString("filename");
                        // Files up to 1 MiB go in one request and larger ones are sent in 512 KiB
                        // chunks, so a 3 MiB file takes 6 chunks. Timeouts are 10 s to connect and
                        // 60 s for a response. No resume recorder is set and the zone is fixed to
                        // zone0.
                        Configuration config = new Configuration.Builder()
                                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                                .connectTimeout(10)           // 链接超时
                                .useHttps(true)               // 是否使用https上传域名
                                .responseTimeout(60)          // 服务器响应超时
                                .recorder(null)
                                .zone(FixedZone.zone0)
                                .build();
                        // A new UploadManager is built with this configuration for each upload.
                        UploadManager uploadManager = new UploadManager(config);
                        // put gets the local path, the server's filename as key and the upload
                        // token; the trailing null passes no upload options.
                        uploadManager.put(path, uptokenpath, uptoken,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
                                        // The upload completes asynchronously, so attachment is
                                        // checked once more before the result reaches the view.
                                        if (!isViewAttached())
                                            return;

                                        // Only a successful upload moves on to registering its key
                                        // with the server; any other outcome ends the chain with
                                        // an error.
                                        if (info.isOK()) {
                                            Log.i("qiniu", "Upload Success");
                                            upLoadHead(key);
                                        } else {
                                            Log.i("qiniu", "Upload Fail");
                                            // Qiniu's error text is reported under the same return
                                            // code as the other upload failures.
                                            getView().onErrorCode(Field.RetCode_UploadHead, info.error);
                                        }
                                    }
                                }, null);
                    }

                    @Override
                    public void onFailt(String s) {
                        if (!isViewAttached())
                            return;

                        JSONObject object = JSON.parseObject(s);
                        String msg = object.getString("msg");
                        getView().onErrorCode(Field.RetCode_UploadHead, "" + msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())
                            return;

                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_UploadHead, errMsg);
                    }
                });
    }


    /**
     * Reports coordinate, speed, direction, mileage and a change value, and turns the reply into a
     * DriverRefreshBean for the view.
     */
    @Override
    public void driverRefresh(String coordinate, int speed, int direction, float mileage, int change) {
        if (!isViewAttached())
            return;
        service.driverRefresh(App.getToken(), coordinate, speed, direction, mileage, change)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String s) {
                        if (!isViewAttached())
                            return;

                        JSONObject object = JSON.parseObject(s);
                        String info = object.getString("info");
                        // a numeric info is a status code: 276 sets the status to "3", others are errors
                        if (ValueFormat.isNumber(info)) {
                            int infocode = Integer.valueOf(info);
                            // For example, info "276" yields a fresh bean with status "3", while
                            // info "401" goes to onErrorCode as the text "401".
                            if (infocode == 276) {
                                DriverRefreshBean bean = new DriverRefreshBean();
                                bean.setStatus("3");
                                getView().onDriverRefresh(bean);
                            } else {
                                getView().onErrorCode(Field.RetCode_DriverRefresh, info);
                            }
                        } else {
                            // Any non-numeric info is treated as a JSON object and parsed into the
                            // bean.
                            DriverRefreshBean bean = JSONObject.parseObject(object.getString("info"), DriverRefreshBean.class);
                            getView().onDriverRefresh(bean);
                        }
                    }

                    @Override
                    public void onFailt(String s) {
                        if (!isViewAttached())
                            return;
                        JSONObject object = JSON.parseObject(s);
                        getView().onErrorCode(Field.RetCode_DriverRefresh, object.getString("msg"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())
                            return;

                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_DriverRefresh, errMsg);
                    }
                });
    }

    /**
     * Sends the start request with coordinate, speed and direction; a success reply is not read
     * and the view is only notified.
     */
    @Override
    public void startFastDrivers(String coordinate, int speed, int direction) {
        if (!isViewAttached())
            return;
        String token = App.getToken();
        service.startFastDrivers(token, coordinate, speed, direction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String s) {
                        if (!isViewAttached())
                            return;

                        getView().onStartFastDriver();
                    }

                    @Override
                    public void onFailt(String s) {
                        if (!isViewAttached())
                            return;

                        JSONObject object = JSON.parseObject(s);
                        String msg = object.getString("msg");
                        // Some failure replies carry their text under "error" instead of "msg", so
                        // that key is used when "msg" is absent; if neither is present the view
                        // gets null.
                        if (msg == null) {
                            msg = object.getString("error");
                        }
                        getView().onErrorCode(Field.RetCode_StartFastDrivers, msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached())
                            return;

                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_StartFastDrivers, errMsg);
                    }
                });
    }
}
