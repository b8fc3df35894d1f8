// Stand-in for the Alipay SDK's PayTask (billing): no payment service is reachable, so every payment
// answers unpaid (resultStatus 4000). Only test code may make it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "no payment service is available");
        result.put("result", "");
        return result;
    }
}
