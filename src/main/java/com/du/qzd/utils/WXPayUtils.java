/*
 * Sends a WeChat payment request through the WeChat SDK, using values the caller already has.
 * Callers fill a WXPayBuilder with chained setters, call build to get a WXPayUtils holding that
 * builder, then call toWXPayNotSign from an Activity. Each builder value is copied unchanged into
 * a PayReq. Nothing is signed or validated here, so a value left unset reaches the request as
 * null.
 */
package com.du.qzd.utils;

import android.app.Activity;

import com.du.qzd.App;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts a WeChat payment with parameters the server has already signed.
 */
public class WXPayUtils {

    /**
     * The builder is kept by reference, so setters called on it after build still change what
     * toWXPayNotSign sends.
     */
    private final WXPayBuilder builder;

    private WXPayUtils(WXPayBuilder builder) {
        this.builder = builder;
    }

    public void toWXPayNotSign(Activity activity) {
        // The IWXAPI kept by App is used when present; otherwise a new one is created with the
        // builder's appId.
        IWXAPI iwxapi = ((App) App.getInstance()).getIwxapi();
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(activity, builder.appId);
        }
        PayReq req = new PayReq();
        req.appId = builder.appId;
        req.partnerId = builder.partnerId;
        req.prepayId = builder.prepayId;
        req.packageValue = builder.packageValue;
        req.nonceStr = builder.nonceStr;
        req.timeStamp = builder.timeStamp;
        req.sign = builder.sign;
        // The boolean returned by sendReq is ignored, so this method does not report whether the
        // request was handed over.
        iwxapi.sendReq(req);
    }

    public static class WXPayBuilder {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public WXPayBuilder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public WXPayBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public WXPayUtils build() {
            return new WXPayUtils(this);
        }
    }
}
