/*
 * Starts an Alipay payment from a server-signed order string on a new background thread, because
 * PayTask.payV2 blocks until the payment flow returns, then posts the result message back on the
 * activity's UI thread. The constructor is private, so instances come only from
 * ALiPayBuilder.build().
 */
package cn.cyronor.qianyuan.carwash.alipay;

import android.app.Activity;

import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：在子线程调起支付，在主线程提示结果
 */
public class MyALipayUtils {

    private MyALipayUtils() {
    }

    /**
     * orderInfo 为服务器签好的订单串
     */
    public void toALiPay(final Activity activity, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result map is read on the UI thread; any status other than 9000, including a
                // missing key, is reported as failure.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // resultStatus 9000 为支付成功
                        T.showShort(activity, "9000".equals(result.get("resultStatus")) ? "支付成功" : "支付失败");
                    }
                });
            }
        }).start();
    }

    public static class ALiPayBuilder {
        public MyALipayUtils build() {
            return new MyALipayUtils();
        }
    }
}
