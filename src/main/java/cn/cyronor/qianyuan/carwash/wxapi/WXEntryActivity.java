/*
 * The WeChat client opens this activity with its reply intent, and MyApp.api.handleIntent parses
 * it and calls back onReq or onResp on this object. Both callbacks and an intent that is not
 * handled end in finish, so the page does not stay on screen.
 */
package cn.cyronor.qianyuan.carwash.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.SPUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调页：微信登录授权成功时把 code 存到 SPUtils 的 "code"（LoginActivity.onResume 读取），然后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest reply when the activity is reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // 不是微信发来的回调就直接关闭
        if (!MyApp.api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or denied logins and other reply types store nothing, so the stored code stays
        // as it was.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SPUtils.put(this, "code", ((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
