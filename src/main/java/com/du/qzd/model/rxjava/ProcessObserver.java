/*
 * Turns each JSON response String into a callback. A code equal to HttpBean.RET_SUCCESS passes the
 * success text to onSuccess. Any other code passes the error text to onFailt, unless the error
 * marks a logout or an expired login; in that case the app exits and the loading indicator is
 * hidden instead.
 */
package com.du.qzd.model.rxjava;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.du.qzd.App;
import com.du.qzd.model.bean.HttpBean;
import com.du.qzd.utils.ToastUtil;
import com.cynelor.library.mvpbase.baseImpl.BasePresenterImpl;
import com.cynelor.library.rxjava.BaseObserver;
import com.orhanobut.logger.Logger;

public abstract class ProcessObserver extends BaseObserver<String> {

    public ProcessObserver(BasePresenterImpl basePresenter) {
        super(basePresenter);
    }

    public abstract void onSuccess(String result);

    @Override
    public void onNext(String s) {
        super.onNext(s);
        Logger.d(s);
        try {
            JSONObject jsonObject = JSON.parseObject(s);
            // An empty body parses to null; it goes to onFailt like any other body that is not JSON.
            if (jsonObject == null) {
                throw new JSONException("empty body");
            }
            int code = jsonObject.getIntValue("code");
            if (code == HttpBean.RET_SUCCESS) {
                String data = jsonObject.getString("success");
                // Reads "success" and falls back to the "seccuss" key when it is absent, so the
                // result can still be null. A JSONException thrown here by onSuccess, or below by
                // onFailt, also lands in the outer catch, which then calls onFailt with the whole
                // body.
                onSuccess(data == null ? jsonObject.getString("seccuss") : data);
            } else {
                String data = jsonObject.getString("error");
                // A failure to read the error as an object is only printed, and onFailt still gets
                // the error text. This happens when the error is plain text, where getJSONObject
                // throws, or absent, where object is null.
                try {
                    JSONObject object = jsonObject.getJSONObject("error");
                    String msg = "";
                    if (object.getJSONObject("msg") != null)
                        msg = object.getJSONObject("msg").getString("message");
                    if ("logout".equals(object.getString("data")) || "登陆已过期，请重新登陆".equals(msg)) {
                        ((App) App.getInstance()).exit();
                        ToastUtil.hideLoading();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onFailt(data);
            }

        } catch (JSONException e) {
            // A body that is not a JSON object is passed unchanged to onFailt. Where onFailt cannot
            // read it either, onError reports the failure.
            try {
                onFailt(s);
            } catch (JSONException | NullPointerException unreadable) {
                onError(unreadable);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    public abstract void onFailt(String result);
}
