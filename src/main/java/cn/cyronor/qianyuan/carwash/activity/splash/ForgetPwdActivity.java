/*
 * Resets a forgotten password in two network steps driven by button taps. The send-code button
 * validates the phone field and posts it to the SMS endpoint. The submit button runs judge() and,
 * if every check passes, posts phone, new password, repeated password and SMS code to the reset
 * endpoint. Both replies are read by pulling the "data" field out of the body and parsing it with
 * fastjson, where a msgcode of "0" means success. A successful SMS request starts a 60-second
 * countdown on the send button, which onDestroy cancels, and a successful reset finishes the
 * activity.
 */
package cn.cyronor.qianyuan.carwash.activity.splash;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.bean.ForGetBean;
import cn.cyronor.qianyuan.carwash.bean.RegisterBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.JSONUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.RegUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.StringUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class ForgetPwdActivity extends BaseActivity2 {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_again_new_pwd)
    EditText etAgainNewPwd;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.tv_send_sms)
    TextView tvSendSms;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_go)
    TextView tvGo;
    /**
     * Last parsed replies of the reset and SMS requests; each success callback overwrites its own
     * field, and they are read only inside those callbacks.
     */
    private ForGetBean forGetBean;
    private RegisterBean registerBean;
    /**
     * Holds only the most recently started countdown, which is the one onDestroy cancels.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getResourceId() {
        return R.layout.activity_forget_pwd;
    }

    /**
     * Cancelling the countdown stops onTick and onFinish from touching tvSendSms after the
     * activity is gone; the null check covers a screen where no code was ever sent successfully.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    @Override
    protected void initData() {
        super.initData();
    }

    @OnClick({R.id.iv_back, R.id.tv_go,R.id.tv_send_sms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_sms:

                // Emptiness is checked before format, so an empty field gets its own message
                // rather than the format one; either failure returns before any request is sent.
                if (StringUtils.EditDataIsEmpty(etPhone)) {
                    T.staticShowToast("\u8bf7\u5148\u8f93\u5165\u624b\u673a\u53f7\u518d\u83b7\u53d6\u9a8c\u8bc1\u7801");
                    return;
                }

                if (!RegUtils.isMobileNumber(StringUtils.getEditTextData(etPhone))) {
                    T.staticShowToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
                    return;
                }

                sendSms();
                break;
            case R.id.tv_go:
                // netChangePwd only queues the request, so the message after it is shown
                // immediately, before the server answers; the reset result arrives later in its
                // callback.
                if (judge()) {
                    netChangePwd();
                    T.showShort(getApplicationContext(), "\u4fee\u6539\u5bc6\u7801");
                }
                break;
        }
    }


    /**
     * Posts the four field values as form parameters, read at call time right after judge()
     * approved them.
     */
    private void netChangePwd() {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.ForGet)
                .params("mobile", StringUtils.getEditTextData(etPhone))
                .params("new_pass", StringUtils.getEditTextData(etNewPwd))
                .params("repassword", StringUtils.getEditTextData(etAgainNewPwd))
                .params("phoneCode", StringUtils.getEditTextData(etSmsCode))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("niu1", JSONUtils.getString(response.body(), "data", ""));
                        // Only the "data" member of the body is parsed. When no bean comes out of
                        // that parse, the top-level "msg" is shown instead; otherwise the bean's
                        // own msgcode and msg decide.
                        forGetBean = JSON.parseObject(JSONUtils.getString(response.body(), "data", ""), ForGetBean.class);
                        if (forGetBean == null) {
                            T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                        } else if ("0".equals(forGetBean.getMsgcode())) {
                            // finish() runs before the message is posted, and the message is given
                            // the application instance rather than this activity as context.
                            finish();
                            T.showShort(MyApp.getInstance(), forGetBean.getMsg());
                        } else {
                            T.showShort(MyApp.getInstance(), forGetBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        T.showShort(MyApp.getInstance(),response.message());
                    }
                });
    }
    /**
     * Requests an SMS code for the entered phone; the request is tagged with this activity so OkGo
     * can cancel it by tag.
     */
    private void sendSms() {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.SendSms)
                .tag(this)
                .params("mobile", StringUtils.getEditTextData(etPhone))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("niu2", response.body());
                        L.e("niu", JSONUtils.getString(response.body(), "data", ""));
                        registerBean = JSON.parseObject(JSONUtils.getString(response.body(), "data", ""), RegisterBean.class);
                        if (registerBean == null) {
                            T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                        } else if ("0".equals(registerBean.getMsgcode())) {
                            T.showShort(MyApp.getInstance(),registerBean.getMsg());
                            // Counts down 60 000 ms in 1 000 ms ticks; each tick shows whole
                            // seconds left by integer division, e.g. 59 400 ms left shows 59.
                            // Disabling on every tick keeps the button off for the whole
                            // countdown.
                            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    tvSendSms.setEnabled(false);
                                    tvSendSms.setText("\u5df2\u53d1\u9001(" + millisUntilFinished / 1000 + ")");
                                }

                                @Override
                                public void onFinish() {
                                    // Re-enabled only when the countdown completes; if the
                                    // activity is destroyed first, onDestroy cancels the timer and
                                    // this never runs.
                                    tvSendSms.setEnabled(true);
                                    tvSendSms.setText("\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801");
                                }
                            }.start();

                        } else {
                            T.showShort(MyApp.getInstance(),registerBean.getMsg());
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        T.showShort(MyApp.getInstance(), "连接不上网络");
                    }
                });

    }


    /**
     * Runs the checks in a fixed order and reports only the first failure, returning true only
     * when none fails. For example, matching passwords with an empty code stop at the code check,
     * before the phone format is tested.
     */
    private boolean judge() {
        boolean flag = false;
        if (StringUtils.EditDataIsEmpty(etPhone)) {
            T.staticShowToast("\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (StringUtils.EditDataIsEmpty(etNewPwd)) {
            T.staticShowToast("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (StringUtils.EditDataIsEmpty(etAgainNewPwd)) {
            T.staticShowToast("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (!StringUtils.getEditTextData(etNewPwd).equals(StringUtils.getEditTextData(etAgainNewPwd))) {
            T.staticShowToast("\u65b0\u5bc6\u7801\u4e0e\u91cd\u590d\u5bc6\u7801\u4e0d\u540c");
        } else if (StringUtils.EditDataIsEmpty(etSmsCode)) {
            T.staticShowToast("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (!RegUtils.isMobileNumber(StringUtils.getEditTextData(etPhone))) {
            T.staticShowToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
        } else {
            flag = true;
        }

        return flag;
    }

}
