/*
 * The page registers itself before its layout is set, so it already counts as current while its
 * own init steps run. Subclasses return a layout id and override only the init steps they need;
 * views bound by ButterKnife are ready by the time initSystemBar runs.
 */
package cn.cyronor.qianyuan.carwash.utils.oftenUtils;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import cn.cyronor.qianyuan.carwash.utils.pulltoRefresh.ViewUtils;

/**
 * 所有页面的基类：设置布局、绑定控件，依次调用 initSystemBar、initView、initData、initListener，
 * 提供加载框，并在 ActivityUtils 中登记自己。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showDialog and reused afterwards, so repeated calls only change the
     * message.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.getActivityManager().addActivity(this);
        setContentView(getResourceId());
        ButterKnife.bind(this);
        initSystemBar();
        initView();
        initData();
        initListener();
    }

    protected abstract int getResourceId();

    protected void initSystemBar() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    /**
     * 显示带文字的加载框
     */
    protected void showDialog(String msg) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setMessage(msg);
        // A finishing page is going away, so the dialog is only shown while the page still lives.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 关闭加载框，连同 ViewUtils 打开的那个
     */
    protected void stopDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ViewUtils.cancelLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        ActivityUtils.getActivityManager().removeActivity(this);
        super.onDestroy();
    }
}
