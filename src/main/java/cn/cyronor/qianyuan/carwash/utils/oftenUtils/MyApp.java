/*
 * Sets instance and api in onCreate, so both are null before the application starts; api is
 * created for WX_APP_ID and registered with the WeChat client there, before any activity such as
 * WXEntryActivity runs.
 */
package cn.cyronor.qianyuan.carwash.utils.oftenUtils;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 应用：全局上下文、当前用户 id 和微信接口
 */
public class MyApp extends Application {

    /** 微信开放平台的应用 id */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static MyApp instance;
    /** 当前登录用户的 id，由 MainActivity 从 SPUtils 读入 */
    public static String UserId;
    public static IWXAPI api;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }
}
