// Billing stand-in for the unserved Alipay SDK (own code, written from the app's calls): no money can move here, so
// every payment answers "cancelled by the user" (resultStatus 6001). Only test code changes that, by setting the
// private static field sResultStatus through reflection (e.g. to "9000" for a paid order); there is no other way.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String sResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sResultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(sResultStatus) ? "支付成功" : "用户取消");
        return result;
    }
}
