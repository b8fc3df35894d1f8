/*
 * Sends a driver's in-trip requests (stopping fast-order service, checking the service area,
 * changing order status, cancelling, querying the cancel penalty, reporting position, rating the
 * passenger) and relays each outcome to the attached view. Each network method first checks that a
 * view is attached, then calls RetrofitService with the token from App on an IO thread and handles
 * the reply on the Android main thread. The callbacks check attachment again, because the view may
 * detach while a request is in flight. Failures reach the view through onErrorCode with a code for
 * that request, and log upload is handed to an OtherPresenter that shares the same view.
 */
package com.du.qzd.presenter.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.du.qzd.App;
import com.du.qzd.model.api.Api;
import com.du.qzd.model.api.RetrofitService;
import com.du.qzd.model.bean.ChangeOrderStatusBean;
import com.du.qzd.model.bean.DriverRefreshBean;
import com.du.qzd.model.bean.HttpBean;
import com.du.qzd.model.rxjava.ProcessObserver;
import com.du.qzd.presenter.contact.InTaskContact;
import com.du.qzd.utils.Field;
import com.du.qzd.utils.ValueFormat;
import com.cynelor.library.mvpbase.baseImpl.BasePresenterImpl;
import com.cynelor.library.rxjava.BaseObserver;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class InTaskPresenter extends BasePresenterImpl<InTaskContact.view> implements InTaskContact.presenter {
    /**
     * Shared by every request method; obtained once from Api.getDefaultServer in the constructor.
     */
    RetrofitService service;
    /**
     * Built with this presenter's own view, so uploadLog results reach the same screen.
     */
    OtherPresenter otherPresenter;

    public InTaskPresenter(InTaskContact.view view) {
        super(view);
        service = Api.getDefaultServer();
        otherPresenter = new OtherPresenter(view);
    }

    //停止快车
    @Override
    public void stopFastDrivers() {
        // With no view attached the request is skipped, since its result could never be shown.
        if (!isViewAttached()) {
            return;
        }
        // The server is told to stop fast-order service for the driver identified by the App
        // token; success carries no data the view needs.
        service.stopFastFrivers(App.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String response) {
                        // The reply arrives later on the main thread, so attachment is checked
                        // again before getView() is used; every callback below repeats this guard
                        // for the same reason.
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().onStopFastDrivers();
                    }

                    @Override
                    public void onFailt(String response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response);
                        // Failure bodies are JSON with a msg field, and that text is passed to the
                        // view under the stop-fast-drivers code.
                        getView().onErrorCode(Field.RetCode_StopFastDrivers, jsonObject.getString("msg"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The base observer handles the throwable first; errMsg is forwarded to
                        // the view only after that call returns.
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_StopFastDrivers, errMsg);
                    }
                });
    }

    //查询是否在能服务范围内
    @Override
    public void queryArea(String code) {
        if (!isViewAttached()) {
            return;
        }
        // The reply for this area code carries two outlines, under the fields code and codes, each
        // a string of coordinate pairs.
        service.queryArea(App.getToken(), code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response);
                        // Both outlines use "lng,lat" pairs separated by semicolons; they are
                        // split here and parsed below only when non-blank.
                        String[] results = jsonObject.getString("code").split(";");
                        String[] results1 = jsonObject.getString("codes").split(";");
                        List<LatLng> areaPoints = new ArrayList<>();
                        // Splitting an empty string yields one empty element, which
                        // Double.parseDouble would reject, so a blank outline leaves the list
                        // empty instead.
                        if(!jsonObject.getString("code").trim().equals("")) {
                            for (int i = 0; i < results.length; i++) {
                                String[] latLons = results[i].split(",");
                                // Index 1 is used as latitude and index 0 as longitude, because
                                // LatLng takes latitude first; for example "113.2,23.1;113.3,23.2"
                                // gives LatLng(23.1, 113.2) and LatLng(23.2, 113.3).
                                areaPoints.add(new LatLng(Double.parseDouble(latLons[1]), Double.parseDouble(latLons[0])));
                            }
                        }

                        List<LatLng> areaPoints1 = new ArrayList<>();
                        if(!jsonObject.getString("codes").trim().equals("")) {
                            for (int i = 0; i < results1.length; i++) {
                                String[] latLons = results1[i].split(",");
                                areaPoints1.add(new LatLng(Double.parseDouble(latLons[1]), Double.parseDouble(latLons[0])));
                            }
                        }

                        // The view gets the code outline first and the codes outline second, and
                        // either list may be empty.
                        getView().onQueryArea(areaPoints,areaPoints1);
                    }

                    @Override
                    public void onFailt(String response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response);
                        getView().onErrorCode(Field.RetCode_QueryArea, jsonObject.getString("msg"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_QueryArea, errMsg);
                    }
                });
    }

    //司机状态改变
    @Override
    public void fastDriverChangeStatus(String orderNo, int status, String coordinate, String type) {
        if (!isViewAttached()) {
            return;
        }
        // Reports the new status for orderNo together with the driver's coordinate and type; the
        // reply carries the updated order.
        service.fastDriverChangeStatus(App.getToken(), orderNo, status, coordinate, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response);
                        // The order sits as a JSON string under "order" and is parsed into
                        // ChangeOrderStatusBean in a second pass.
                        ChangeOrderStatusBean changeOrderStatusBean = JSONObject.parseObject(jsonObject.getString("order"), ChangeOrderStatusBean.class);
                        getView().onFastDriverChangeStatus(changeOrderStatusBean);
                    }

                    @Override
                    public void onFailt(String response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response);
                        // Errors from this call use the literal code 37 rather than a Field
                        // constant; the network error path below uses the same value.
                        getView().onErrorCode(37, jsonObject.getString("msg"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        super.onError(e);
                        getView().onErrorCode(37, errMsg);
                    }
                });

    }

    //司机取消订单
    @Override
    public void driverCancelFastOrder(String oid, String remark) {
        if (!isViewAttached()) {
            return;
        }
        // The cancel request carries the order id and the driver's remark.
        service.driverCancelFastOrder(App.getToken(), oid, remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response);
                        // On success msg is read as an integer, not as text; fastjson's
                        // getIntValue gives 0 when the field is absent.
                        getView().onDriverCancelFastOrder(jsonObject.getIntValue("msg"));
                    }

                    @Override
                    public void onFailt(String response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response);
                        String msg = jsonObject.getString("msg");
                        getView().onErrorCode(Field.RetCode_DriverCancelFastOrder, msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_DriverCancelFastOrder, errMsg);
                    }
                });
    }

    //取消的订单，获取惩罚金
    @Override
    public void queryCancelCount(String orderNo, String comment) {
        if (!isViewAttached()) {
            return;
        }

        // The penalty query sends the order number and the comment.
        service.queryCancelCount(App.getToken(), orderNo, comment).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onNext(String response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        Logger.d(response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        // Only a code equal to HttpBean.RET_SUCCESS takes the success branch; any
                        // other code is reported from error.msg.
                        if (jsonObject.getIntValue("code") == HttpBean.RET_SUCCESS) {
                            // The payload is nested two levels deep, under success and then msg.
                            jsonObject = jsonObject.getJSONObject("success").getJSONObject("msg");
                            // Only a must value of exactly 1 sets the flag; 0, any other number or
                            // a missing field gives false.
                            boolean isCancel = jsonObject.getIntValue("must") == 1;
                            // The money is cut toward zero and then made non-negative: -12.7
                            // becomes -12 and then 12, and 5.9 becomes 5.
                            int price = Math.abs((int) jsonObject.getDoubleValue("money"));
                            getView().onQueryCancelCount(isCancel, price);
                        } else {
                            JSONObject error = jsonObject.getJSONObject("error");
                            int err = error.getIntValue("msg");
                            // The numeric error is turned into a string for onErrorCode; a missing
                            // msg gives "0".
                            getView().onErrorCode(Field.RetCode_QueryCancelCount, "" + err);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_QueryCancelCount, errMsg);
                    }

                });
    }

    //刷新司机位置
    @Override
    public void driverRefresh(String coordinate, float speed, float direction, float mileage, int change) {
        if (!isViewAttached()) {
            return;
        }
        // Sends the driver's coordinate, speed, direction, mileage and change flag in one request.
        service.driverRefresh(App.getToken(), coordinate, speed, direction, mileage, change)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response);
                        String info = jsonObject.getString("info");
                        // A numeric info is passed to onErrorCode as the message; any other info
                        // is parsed as the DriverRefreshBean payload.
                        if (ValueFormat.isNumber(info))
                            getView().onErrorCode(Field.RetCode_DriverRefresh, info);
                        else {
                            DriverRefreshBean driverRefreshBean = JSONObject.parseObject(jsonObject.getString("info"), DriverRefreshBean.class);
                            getView().onDriverRefresh(driverRefreshBean);
                        }
                    }

                    @Override
                    public void onFailt(String response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response);
                        getView().onErrorCode(Field.RetCode_DriverRefresh, jsonObject.getString("msg"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_DriverRefresh, errMsg);
                    }
                });

    }

    //评价用户
    @Override
    public void appraises_d(String praises, int star, String orderNo, int anonymity, int type) {
        if (!isViewAttached()) {
            return;
        }
        // Submits the passenger rating (praise text, star count, order number, anonymity flag and
        // type); on success the view is only told that it went through.
        service.appraises_d(App.getToken(), praises, star, orderNo, anonymity, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this) {
                    @Override
                    public void onSuccess(String response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().onAppraises_D();
                    }

                    @Override
                    public void onFailt(String response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response);
                        getView().onErrorCode(Field.RetCode_DriverAssess, jsonObject.getString("msg"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        super.onError(e);
                        getView().onErrorCode(Field.RetCode_DriverAssess, errMsg);
                    }
                });
    }



    @Override
    public void uploadLog(String orderNo, int type, int from, String logPath) {
        // Delegates unchanged to OtherPresenter; unlike the request methods, no attachment check
        // is made here.
        otherPresenter.uploadLog(orderNo, type, from, logPath);
    }

}
