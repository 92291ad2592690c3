package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask, a plain billing stand-in written from the app's callers: no payment
 * can be made here, so {@link #payV2} always answers unpaid (resultStatus 6001, the user left the
 * payment), unless a test set the next answer with {@link #setNextResult}. Safe off the main thread.
 */
public class PayTask {

    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of the next {@link #payV2} call. */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    /**
     * Ignores orderInfo and showLoading; Alipay's payV2 runs the payment for orderInfo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            if (nextResult != null) {
                Map<String, String> result = nextResult;
                nextResult = null;
                return result;
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消支付，订单未支付");
        result.put("result", "");
        return result;
    }
}
