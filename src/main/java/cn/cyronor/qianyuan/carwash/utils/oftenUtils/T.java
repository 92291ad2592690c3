/*
 * Shows short toasts; staticShowToast uses the application from MyApp, so it needs no Activity but
 * works only after MyApp.onCreate has run.
 */
package cn.cyronor.qianyuan.carwash.utils.oftenUtils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class T {

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 用应用上下文提示
     */
    public static void staticShowToast(CharSequence message) {
        showShort(MyApp.getInstance(), message);
    }
}
