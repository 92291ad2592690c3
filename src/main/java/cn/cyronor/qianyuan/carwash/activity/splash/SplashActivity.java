/*
 * Shows the splash layout for two seconds, then opens the main screen when a stored "UserId" is
 * non-empty and the login screen otherwise, closing itself either way. The delay is a message
 * posted to MyHandler in initView. The storage and camera permission requests start right after
 * that message is posted and run alongside the delay, and their outcomes are only logged.
 */
package cn.cyronor.qianyuan.carwash.activity.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import butterknife.BindView;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.activity.MainActivity;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.SPUtils;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

/**
 * 闪屏页面
 */

public class SplashActivity extends BaseActivity2 {
    @BindView(R.id.iv_Splash)
    ImageView ivSplash;
    /**
     * Holds the single delayed message that drives navigation; onDestroy clears its queue.
     */
    private Handler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onDestroy() {
        // Leaving during the delay drops the pending message, so no screen opens after it.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        // The message content is never read; only its arrival after 2000 ms matters. It is posted
        // before permissions are asked, so the jump does not wait for the user to answer the
        // permission dialog.
        handler.sendEmptyMessageDelayed(0, 2000);
        setPermission();

    }

    /**
     * 6.0运行时权限
     */
    private void setPermission() {
        RxPermissions rxPermission = new RxPermissions(this);
        // requestEach emits one Permission per name, so the consumer below runs three times, once
        // for each permission.
        rxPermission.requestEach("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA")
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            L.e("用户已经同意该权限", permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            L.e("用户拒绝了该权限", permission.name + " is denied. More info should be provided.");
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            L.e("用户拒绝了该权限", permission.name + permission.name + " is denied.");
                        }
                    }
                });
    }


    /**
     * 延时后按是否已登录跳转到主页或登录页
     */
    private class MyHandler extends Handler {
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<>(context);

        }

        @Override
        public void handleMessage(Message msg) {

            // SPUtils is read with "" as the default, so a user who never saved a UserId, or saved
            // an empty one, goes to login.
            if (!SPUtils.get(getApplicationContext(), "UserId", "").toString().isEmpty()) {
                Intent intent = new Intent(MyApp.getInstance(), MainActivity.class);
                startActivity(intent);
                // Finishing keeps the splash out of the back stack, so Back from the next screen
                // does not return here.
                finish();
            } else {
                Intent intent = new Intent(MyApp.getInstance(), LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }


    }


}
