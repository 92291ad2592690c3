/*
 * Keeps one shared loading dialog in a static field. createLoadingDialog builds and shows a new
 * dialog unless the current one is still showing, and cancelLoadingDialog dismisses it and clears
 * the field. Because the field is shared, a second create call while a dialog is visible does
 * nothing, and a single cancel closes it for every caller.
 */
package cn.cyronor.qianyuan.carwash.utils.pulltoRefresh;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.cyronor.qianyuan.carwash.R;

public class ViewUtils {


    /**加载动画*/
    /** 定义一个静态的dialog */
    public static Dialog loadingDialog = null;

    /**
     * 创建loading进度 对话框
     */
    public static void createLoadingDialog(Activity activity, boolean canCancel) {
        if (activity != null) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
                    activity).inflate(R.layout.view_loading_dialog, null)
                    .findViewById(R.id.dialog_view);

            if (loadingDialog == null || !loadingDialog.isShowing()) {
                // Uses the parent activity when this one is embedded, so the dialog attaches to
                // the outer window.
                if (activity.getParent() != null) {
                    loadingDialog = new Dialog(activity.getParent(),
                            R.style.loading_dialog);
                } else {
                    loadingDialog = new Dialog(activity,
                            R.style.loading_dialog);
                }

                // canCancel controls back-button dismissal only; outside touches never cancel.
                loadingDialog.setCancelable(canCancel);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setContentView(layout,
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                loadingDialog.setContentView(layout);
                /* 防止程序报错如果使用了异步任务中调用就需要加上这个条件 */
                if (!activity.isFinishing()) {
                    loadingDialog.show();
                }
            }

        }
    }

    /**
     * Convenience form that makes the dialog cancelable.
     */
    public static void createLoadingDialog(Activity context) {
        createLoadingDialog(context, true);
    }

    /**
     * 取消loading进度工具
     */

    public static void cancelLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // 释放对话框，不再持有创建它的 activity
        loadingDialog = null;
    }

}
