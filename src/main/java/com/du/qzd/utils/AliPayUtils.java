/*
 * Runs one Alipay payment at a time on a worker thread and reports the outcome on the UI thread.
 * startPay stores the order string and starts a thread with this object as its Runnable. run
 * blocks in PayTask.payV2, then posts back to the activity's UI thread. There PayResult picks the
 * status out of the returned map, and the listener gets onPaySuccess for status 9000 or onPayFail
 * for anything else. isPaying links the two ends: it is set before the thread starts and cleared
 * only in the posted runnable.
 */
package com.du.qzd.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AliPayUtils implements  Runnable{
    private Activity context;
    private OnPayLisener lisener;
    /**
     * While true, startPay returns at once, so an order given during a running payment is dropped,
     * not queued.
     */
    private boolean isPaying=false;

    private PayTask payTask;
    private String orderInfo;
    private  Map<String, String> result;

    public AliPayUtils(Activity activity,OnPayLisener lisener){
        payTask =new PayTask(activity);
        context=activity;
        this.lisener=lisener;
    }
    public void startPay(String info){
        if(isPaying)return;
        isPaying=true;
        orderInfo=info;
        new Thread(this).start();
    }
    @Override
    public void run() {
        // Blocks this worker thread until the payment flow returns; the map goes into a field so
        // the UI-thread runnable can read it.
        result = payTask.payV2(orderInfo, true);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(lisener!=null) {
                    // With a null map every field stays null, so the status check fails and
                    // onPayFail is called.
                    PayResult payResult = new PayResult(result);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        lisener.onPaySuccess();
                    } else {
                        lisener.onPayFail();
                    }
                }
                // Cleared even when there is no listener, so startPay works again either way.
                isPaying=false;
            }
        });
    }

    public  class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }
            // Keys other than these three are ignored, and a key that is absent leaves its field
            // null.
            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }
        @Override
        public String toString() {
            return "resultStatus={"+ resultStatus + "};memo={" +memo+"};result={" + result+"}";
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            return resultStatus;
        }

        /**
         * @return the memo
         */
        public String getMemo() {
            return memo;
        }

        /**
         * @return the result
         */
        public String getResult() {
            return result;
        }
    }

    public interface OnPayLisener{
        void onPaySuccess();
        void onPayFail();

    }
}
