// Stand-in for the Alipay SDK's PayTask. No payment can be made here: every order answers
// resultStatus "6001" (user cancelled), unless a test itself sets another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String testResultStatus;
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the resultStatus the next payments answer ("9000" = paid); null restores "6001". */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /**
     * Unlike the real SDK, which opens its pay screen and blocks until the user is done, this stub
     * ignores orderInfo and showPayLoading and answers at once.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = testResultStatus != null ? testResultStatus : "6001";
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "支付成功" : "6001".equals(status) ? "用户中途取消" : "支付未完成");
        return result;
    }
}
