/*
 * Links a phone number to the account that is already logged in. The user enters a phone number
 * and requests an SMS code, which starts a 60-second countdown on the send button. The user then
 * submits the phone number and code together with the UserId stored in SPUtils. A successful bind
 * stores "mobile" and opens MainActivity. The back arrow, the system back key, and a bind refused
 * with a non-zero msgcode all wipe SPUtils and open LoginActivity.
 */
package cn.cyronor.qianyuan.carwash.activity.splash;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.activity.MainActivity;
import cn.cyronor.qianyuan.carwash.bean.BeanPublic;
import cn.cyronor.qianyuan.carwash.bean.RegisterBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.JSONUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.RegUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.SPUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.StringUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;
import cn.cyronor.qianyuan.carwash.utils.pulltoRefresh.ViewUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/*
    绑定手机号，绑定成功后进入主页，失败则清空登录信息并回到登录页。
*/


public class BindingPhoneActivity extends BaseActivity2 {
    /**
     * Holds the parsed "data" object of the last SMS reply, or null when that reply had no data.
     */
    RegisterBean registerBean;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_send_sms)
    TextView tvSendSms;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    BeanPublic bindingPhone;
    /**
     * Only the latest timer is kept in this field, and onDestroy cancels it.
     */
    CountDownTimer countDownTimer;


    @Override
    protected int getResourceId() {
        return R.layout.activity_binding_phone;
    }

    @Override
    protected void onDestroy() {
        // The timer exists only after a successful SMS send, so it may still be null here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.tv_save, R.id.tv_send_sms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://结束当前界面

                // clear removes every stored key, including UserId, so the user has to log in
                // again.
                SPUtils.clear(getApplicationContext());// 清空所有key-value
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);


                finish();

                break;


            case R.id.tv_save:
                //1、判断是否为空
                if (judge()) {

                    //网络请求 绑定手机号
                    netWordBinDingPhone();
                }
                break;
            case R.id.tv_send_sms:


                // Sending an SMS checks only the phone field. It tests for empty first and then
                // for a valid format, and the code field is not needed.
                if (StringUtils.EditDataIsEmpty(etPhone)) {
                    T.staticShowToast("请先输入手机号再获取验证码");
                } else if (!RegUtils.isMobileNumber(StringUtils.getEditTextData(etPhone))) {
                    T.staticShowToast("请输入正确的手机号");
                } else {
                    //手机号不为空且正确的
                    sendSms();
                }

                break;
        }
    }

    private void netWordBinDingPhone() {

        // Every branch of onSuccess and onError closes this dialog.
        ViewUtils.createLoadingDialog(BindingPhoneActivity.this);
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.binding_phone)
                .tag(this)
                .params("user_id", (String)SPUtils.get(getApplicationContext(),"UserId",""))
                .params("mobile", StringUtils.getEditTextData(etPhone))
                .params("phoneCode", StringUtils.getEditTextData(etSmsCode))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        bindingPhone = JSON.parseObject(response.body(), BeanPublic.class);

                        // A ret other than 200 only shows the message and keeps the user on this
                        // screen. Only a non-zero msgcode under ret 200 sends them back to login.
                        if (bindingPhone.getRet() == 200) {

                            ViewUtils.cancelLoadingDialog();


                            if (bindingPhone.getData().getMsgcode() == 0) {
                                // The phone number is read from the field again when the reply
                                // arrives, so the stored value is what the field holds at that
                                // moment.
                                SPUtils.put(MyApp.getInstance(), "mobile", StringUtils.getEditTextData(etPhone));

                                Intent intent = new Intent(MyApp.getInstance(), MainActivity.class);
                                startActivity(intent);

                                T.showShort(MyApp.getInstance(), "绑定成功");

                                finish();


                            } else {
                                //绑定失败
                                ViewUtils.cancelLoadingDialog();
                                // The message is taken by pulling "data" out of the raw body and
                                // then "msg" out of that, with "" as the default at each step.
                                T.showShort(MyApp.getInstance(), JSONUtils.getString(JSONUtils.getString(response.body(), "data", ""), "msg", ""));

                                SPUtils.clear(getApplicationContext());
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent);

                                finish();
                            }

                        } else {
                            ViewUtils.cancelLoadingDialog();
                            T.showShort(MyApp.getInstance(), bindingPhone.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ViewUtils.cancelLoadingDialog();
                        T.showShort(MyApp.getInstance(), "连接不上网络");
                    }
                });
    }

    private void sendSms() {
        // No loading dialog is shown for this request, and the send button stays enabled until a
        // successful reply starts the timer.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.SendSms)
                .tag(this)
                .params("mobile", StringUtils.getEditTextData(etPhone))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        L.e("sendSms", response.body());

                        L.e("sendSms", JSONUtils.getString(response.body(), "data", ""));

                        // Only the "data" object is parsed here, and its msgcode is compared as
                        // the string "0", not as a number. A reply without "data" shows its top-level
                        // message.
                        registerBean = JSON.parseObject(JSONUtils.getString(response.body(), "data", ""), RegisterBean.class);


                        if (registerBean == null) {
                            // With no "data" object there is no msgcode to check, so the top-level
                            // msg is shown instead.
                            T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                        } else if ("0".equals(registerBean.getMsgcode())) {
                            T.showShort(MyApp.getInstance(), registerBean.getMsg());

                            // 600 * 100 = 60000 ms, which is a 60-second wait with a tick every
                            // 1000 ms. The label counts down (59, 58, ...) and the button stays
                            // disabled until onFinish, or until the screen is left.
                            countDownTimer = new CountDownTimer(600 * 100, 1000) {
                                // 每隔一秒秒后调用
                                @Override
                                public void onTick(long millisUntilFinished) {

                                    // The button is disabled on every tick, so the first tick
                                    // disables it and it cannot start a second send mid-countdown.
                                    tvSendSms.setEnabled(false);//不可用
                                    tvSendSms.setText("已发送(" + millisUntilFinished / 1000 + ")");
                                }

                                @Override
                                public void onFinish() {
                                    // Only onFinish turns the button back on, and then the user
                                    // can request a new code.
                                    tvSendSms.setEnabled(true);
                                    tvSendSms.setText("重新获取验证码");

                                }
                            }.start();

                        } else {
                            // A non-"0" msgcode shows the server's message and starts no timer, so
                            // the button stays usable.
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
     * The checks run in order: phone empty, code empty, then phone format. Only the first failure
     * shows a toast. With both fields empty, only "手机号码不能为空" appears. The method returns true only
     * when all three checks pass.
     */
    private boolean judge() {

        boolean flag = false;
        // 判断手机号
        if (StringUtils.EditDataIsEmpty(etPhone)) {
            T.staticShowToast("手机号码不能为空");
//验证码
        } else if (StringUtils.EditDataIsEmpty(etSmsCode)) {
            T.staticShowToast("验证码不能为空");

            //判断手机号是否正确
        } else if (!RegUtils.isMobileNumber(StringUtils.getEditTextData(etPhone))) {
            T.staticShowToast("请输入正确的手机号");
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and then the same clear-and-open-login steps as the back
        // arrow follow.
        super.onBackPressed();

        SPUtils.clear(getApplicationContext());// 清空所有key-value
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);


        finish();
    }
}
