/*
 * Drives a phone sign-up screen: the send button checks the phone number and posts it to the SMS
 * endpoint, and the register button validates all three fields before posting phone, password and
 * code to the register endpoint. Both replies wrap their result in a "data" JSON object that is
 * parsed into a RegisterBean, whose "0" msgcode marks success. A successful SMS send starts a
 * 60-second timer that disables the send button, and a successful registration closes the screen.
 * The timer field is shared between cutDown, which creates it, and onDestroy, which cancels it.
 */
package cn.cyronor.qianyuan.carwash.activity.splash;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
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

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity2 {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.tv_send_sms)
    TextView tvSendSms;
    @BindView(R.id.tv_go)
    TextView tvGo;

    String mobile = "10000000000";
    /**
     * Result of the latest SMS request, replaced on each successful HTTP reply; null when that
     * reply had no usable "data".
     */
    RegisterBean registerBean;

    /**
     * Result of the latest registration request, held apart from registerBean so an SMS reply and
     * a registration reply do not overwrite each other.
     */
    RegisterBean registerResultBean;
    /**
     * Null until the first SMS send that succeeds; each such success stores a fresh timer here.
     */
    CountDownTimer countDownTimer;

    @Override
    protected int getResourceId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from writing to tvSendSms after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.tv_send_sms, R.id.tv_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.iv_back:
                finish();
                break;
            //获取验证码
            case R.id.tv_send_sms:
                // Emptiness is tested before the format check so an empty field gets its own
                // message instead of the format one.
                if (StringUtils.EditDataIsEmpty(etPhone)) {
                    T.staticShowToast("手机号码不能为空");
                } else if (!RegUtils.isMobileNumber(StringUtils.getEditTextData(etPhone))) {
                    T.staticShowToast("请输入正确的手机号");
                } else {
                    sendSms();
                }
                break;
            //注册
            case R.id.tv_go:
                // judge shows its own toast on failure, so nothing more is needed here when it
                // returns false.
                if (judge()) {
                    netWorkReg();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }


    /**
     * 网络请求注册
     */
    private void netWorkReg() {
        // The progress dialog opened here is closed in every branch of onSuccess and in onError.
        showDialog("正在注册...");
        // The three field values go out as form parameters, and the activity is set as the request
        // tag.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.Register)
                .tag(this)
                .params("mobile", StringUtils.getEditTextData(etPhone))
                .params("password", StringUtils.getEditTextData(etPwd))
                .params("phoneCode", StringUtils.getEditTextData(etSmsCode))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("注册",  JSONUtils.getString(response.body(), "data", ""));
                        // An empty or absent "data" value makes fastjson return null here, which
                        // sends the reply to the first branch below.
                        registerResultBean = JSON.parseObject(JSONUtils.getString(response.body(), "data", ""), RegisterBean.class);

                        // A msgcode of "0" means registration succeeded, and the activity closes
                        // to go back to the previous screen. A reply without "data" shows its
                        // top-level message.
                        if (registerResultBean == null) {
                            stopDialog();
                            T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                        } else if ("0".equals(registerResultBean.getMsgcode())){
                            T.showShort(MyApp.getInstance(),registerResultBean.getMsg());
                            stopDialog();
                            finish();

                        }else {
                            stopDialog();
                            T.showShort(MyApp.getInstance(),registerResultBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport failures show a fixed network message instead of any server
                        // text.
                        stopDialog();
                        T.showShort(MyApp.getInstance(), "连接不上网络");
                    }
                });
    }

    /**
     * 发送手机验证码
     */
    private void sendSms() {
        // Only the phone number is posted; the server reply decides whether the countdown starts.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.SendSms)
                .tag(this)
                .params("mobile", StringUtils.getEditTextData(etPhone))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("sendSms", response.body());
                        L.e("sendSms", JSONUtils.getString(response.body(), "data", ""));
                        registerBean = JSON.parseObject(JSONUtils.getString(response.body(), "data", ""), RegisterBean.class);
                        // The countdown starts only on a "0" msgcode. After a failure, the send
                        // button stays usable for another try. A reply without "data" shows its
                        // top-level message.
                        if (registerBean == null) {
                            T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                        } else if ("0".equals(registerBean.getMsgcode())) {
                            T.showShort(MyApp.getInstance(), registerBean.getMsg());
                            cutDown();
                        } else {
                            T.showShort(MyApp.getInstance(), registerBean.getMsg());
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
     * 验证码倒计时
     */
    private void cutDown() {
        // Runs 60 s with a tick each second. The label shows whole seconds by integer division, so
        // 59400 ms shows 59. Leaving the screen cancels it.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // onTick fires once right after start, so the button is disabled at once and stays
                // so, blocking a second send while the timer runs.
                tvSendSms.setEnabled(false);
                tvSendSms.setText("已发送(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // Re-enabling here is the only way the send button becomes usable again after a
                // successful send.
                tvSendSms.setEnabled(true);
                tvSendSms.setText("重新获取验证码");

            }
        }.start();

    }


    /**
     * 各种判断是否为空啊的 之类的
     */
    private boolean judge() {
        // Checks run in order and stop at the first failure, so only one toast appears: with an
        // empty password and a malformed phone number the user sees only the password message. The
        // phone format is checked last, after all three fields are known to be filled.
        boolean flag = false;

        if (StringUtils.EditDataIsEmpty(etPhone)) {
            T.staticShowToast("手机号码不能为空");
        } else if (StringUtils.EditDataIsEmpty(etPwd)) {
            T.staticShowToast("密码不能为空");
        } else if (StringUtils.EditDataIsEmpty(etSmsCode)) {
            T.staticShowToast("验证码不能为空");
        } else if (!RegUtils.isMobileNumber(StringUtils.getEditTextData(etPhone))) {
            T.staticShowToast("请输入正确的手机号");
        } else {
            flag = true;
        }


        return flag;
    }
}
