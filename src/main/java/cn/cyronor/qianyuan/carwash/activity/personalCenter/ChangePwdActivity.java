/*
 * A change-password screen where the user types a phone number, the old and new passwords and an
 * SMS code. Tapping send checks the phone number, then posts it, and starts a 60-second countdown
 * that locks the send button only when the reply's msgcode is "0". Tapping submit runs judge() and
 * posts all four fields, and the screen closes on a "0" msgcode. Both replies are read from their
 * "data" object into fields. The countdown is kept in a field so that onDestroy can cancel it.
 */
package cn.cyronor.qianyuan.carwash.activity.personalCenter;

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

public class ChangePwdActivity extends BaseActivity2 {

    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.tv_send_sms)
    TextView tvSendSms;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_go)
    TextView tvGo;

    @Override
    protected int getResourceId() {
        // Layout whose views the @BindView fields below are bound to; every id used here must
        // exist in it.
        return R.layout.activity_chage_pwd;
    }


    /**
     * Routes the three bound clicks; ids not listed in the annotation never reach this method, so
     * the default branch does nothing.
     */
    @OnClick({R.id.iv_back, R.id.tv_send_sms, R.id.tv_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_send_sms:
                // The empty check runs before the format check, so a blank field gets its own
                // prompt and never reaches the regex.
                if (StringUtils.EditDataIsEmpty(etPhone)) {
                    T.staticShowToast("请先输入手机号再获取验证码");
                } else if (!RegUtils.isMobileNumber(StringUtils.getEditTextData(etPhone))) {
                    T.staticShowToast("请输入正确的手机号");
                } else {
                    sendSms();
                }
                break;

            case R.id.tv_go:
                // judge() shows its own toast and returns false on the first failed check, so the
                // request is sent only when every field is valid.
                if (judge())
                    netChangePwd();
                break;
        }
    }

    /**
     * Holds the last parsed reply of the SMS request, or null when its "data" could not be parsed.
     */
    private RegisterBean registerBean;
    /**
     * Holds the last parsed reply of the change-password request, with the same null rule.
     */
    private ForGetBean forGetBean;
    /**
     * Stays null until a send succeeds; each successful send replaces it with a new timer.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onDestroy() {
        // The null check covers leaving the screen before any code was sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 修改密码
     */
    private void netChangePwd() {
        // Server replies carry the result inside "data"; a reply without "data" parses to null and
        // shows its top-level message.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.ChangePwd)
                .params("mobile", StringUtils.getEditTextData(etPhone))
                .params("newPassword", StringUtils.getEditTextData(etNewPwd))
                .params("oldPassword", StringUtils.getEditTextData(etOldPwd))
                .params("phoneCode", StringUtils.getEditTextData(etSmsCode))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("niu1", response.body());
                        // Extracts the "data" string, with "" when it is absent, and parses it
                        // into ForGetBean.
                        forGetBean = JSON.parseObject(JSONUtils.getString(response.body(), "data", ""), ForGetBean.class);
                        if (forGetBean == null) {
                            T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                        } else if ("0".equals(forGetBean.getMsgcode())) {
                            // On success the screen is finished first, and the server's message is
                            // then shown through MyApp.getInstance().
                            ChangePwdActivity.this.finish();
                            T.showShort(MyApp.getInstance(), forGetBean.getMsg());
                        } else {
                            T.showShort(MyApp.getInstance(), forGetBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Shows OkGo's response message for the failed request; nothing is
                        // retried.
                        T.showShort(MyApp.getInstance(), response.message());
                    }
                });
    }

    /**
     * 发送验证码
     */
    private void sendSms() {
        // Tagging the request with this activity lets OkGo find or cancel it by that tag.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.SendSms)
                .tag(this)
                .params("mobile", StringUtils.getEditTextData(etPhone))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("niu", response.body());
                        // Parsed the same way as the change-password reply: from "data", with ""
                        // as the fallback.
                        registerBean = JSON.parseObject(JSONUtils.getString(response.body(), "data", ""), RegisterBean.class);
                        if (registerBean == null) {
                            T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                        } else if ("0".equals(registerBean.getMsgcode())) {
                            T.showShort(MyApp.getInstance(), registerBean.getMsg());
                            // Starts only after the server accepts the request, so a rejected send
                            // leaves the button usable. 60 * 1000 ms in 1000 ms steps shows
                            // roughly 59 down to 0 seconds. Leaving the screen cancels it.
                            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Android fires the first tick right after start(), so the
                                    // button is disabled at once and stays disabled on each tick.
                                    tvSendSms.setEnabled(false);
                                    // millisUntilFinished is milliseconds left; dividing by 1000 gives
                                    // whole seconds, e.g. 42500 shows "已发送(42)".
                                    tvSendSms.setText("已发送(" + millisUntilFinished / 1000 + ")");

                                }

                                @Override
                                public void onFinish() {
                                    // Re-enables the button and swaps the label so that another
                                    // code can be requested.
                                    tvSendSms.setEnabled(true);
                                    tvSendSms.setText("重新获取验证码");
                                }
                            };
                            countDownTimer.start();
                        } else {
                            T.showShort(MyApp.getInstance(), registerBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed SMS request starts no countdown, so the button stays enabled.
                        super.onError(response);
                        T.showShort(MyApp.getInstance(), "网络错误,请检查网络");
                    }
                });

    }

    /**
     * 判断保存密码
     */
    private boolean judge() {
        // Stays false unless every check passes; only the first failing check shows a toast. For
        // example, with all fields filled and old and new both "abc123", the fourth check stops it
        // and no request is sent.
        boolean flag = false;
        if (StringUtils.EditDataIsEmpty(etPhone)) {
            T.staticShowToast("手机号码不能为空");
        } else if (StringUtils.EditDataIsEmpty(etNewPwd)) {
            T.staticShowToast("新密码不能为空");
        } else if (StringUtils.EditDataIsEmpty(etOldPwd)) {
            T.staticShowToast("旧密码不能为空");
        } else if (StringUtils.getEditTextData(etNewPwd).equals(StringUtils.getEditTextData(etOldPwd))) {
            T.staticShowToast("新密码与旧密码相同");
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
