/*
 * Wraps one server reply as a numeric code plus a success payload and an error payload, whose
 * types the caller fixes through the generic parameters. A static table maps server status codes
 * to string resource ids, and getCodeString turns a code into user-facing text through that table
 * and ScreenUtils.
 */
package com.du.qzd.model.bean;

import com.du.qzd.R;
import com.cynelor.library.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpBean<Success, Error> {
    /**
     * RET_SUCCESS and RET_ERROR are constants for comparing against getCode(), and neither one
     * appears as a key in httpCode.
     */
    public static final int RET_SUCCESS = 200;
    public static final int RET_ERROR = 500;
    /**
     * The static block fills this table once, when the class loads. Keys are server codes and
     * values are resource ids, and 277 maps to 0 rather than to a resource.
     */
    public static Map<Integer, Integer> httpCode = new HashMap<Integer, Integer>();

    static {
        httpCode.put(201, R.string.nomarl_state);//普通
        httpCode.put(220, R.string.account_disable);
        httpCode.put(210, R.string.account_or_password_err);
        httpCode.put(211, R.string.email_be_used);
        httpCode.put(212, R.string.phone_be_used);
        httpCode.put(213, R.string.vertify_error);
        httpCode.put(214, R.string.modify_seccuss);
        httpCode.put(215, R.string.user_not_exesits);
        httpCode.put(263, R.string.in_service_area);//在服务区内
        httpCode.put(262, R.string.out_service_area); //不在服务区内
        httpCode.put(271, R.string.publish_success);//订单发布成功
        httpCode.put(272, R.string.publish_fail); //订单发布失败
        httpCode.put(273, R.string.travel_cancel_not_repeat_publish);//您有一个订单没有取消，不能重复下单
        httpCode.put(274, R.string.travel_cancel_success);//订单取消成功
        httpCode.put(300, R.string.cancel_order_too_match);//取消订单太频繁
        httpCode.put(275, R.string.pay_cancel);//您有尚未支付的行程，不能取消该订单
        httpCode.put(276, R.string.driver_no_send); //司机未派出
        httpCode.put(277, 0);
        httpCode.put(278, R.string.seat_sum_low);
        httpCode.put(279, R.string.travel_order_gone); //行程单已被抢
        httpCode.put(280, R.string.not_auth_driver);
        httpCode.put(281, R.string.first_upload_driver_cert);
        httpCode.put(282, R.string.idcard_info_err);
        httpCode.put(283, R.string.idcard_photo_err);
        httpCode.put(284, R.string.no_auth_please_auth);
        httpCode.put(285, R.string.not_rev_self_order);
        httpCode.put(299, R.string.account_freeze);
        httpCode.put(261, R.string.distance_short_cost_low); //距离太短费用过低，不能下单
        httpCode.put(265, R.string.order_cancel_or_paed); //您有尚未取消或尚未支付的订单，不能重复下单
        httpCode.put(264, R.string.low_short_distance_low_cost); //费用低于最低金额
    }

    public static String getCodeString(int code) {
        // Only codes listed in the static block have an entry, so for any other code httpCode.get
        // returns null.
        return ScreenUtils.getStringForSourceId(httpCode.get(code));
    }

    /**
     * code, success and error are set independently, and nothing here ties which payload is
     * present to a given code.
     */
    private int code;
    private Success success;
    private Error error;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public Success getSuccess() {
        return success;
    }

    public void setSuccess(Success success) {
        this.success = success;
    }
}
