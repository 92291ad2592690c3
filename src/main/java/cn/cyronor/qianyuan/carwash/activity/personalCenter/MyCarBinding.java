/*
 * Collects a vehicle's plate number, plate type, owner, a phone number and an SMS code, and posts
 * them together with MyApp.UserId to bind the vehicle to the user. The send-code button validates
 * the phone and calls sendSms, and a reply whose data msgcode is "0" starts a 60-second countdown
 * that disables that button. The save button runs judge and, only if it passes, netWordBinding,
 * which closes the screen when the server accepts the binding. The countdown timer is the only
 * state that lives beyond a single request, and onDestroy cancels it.
 */
package cn.cyronor.qianyuan.carwash.activity.personalCenter;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.bean.BeanPublic;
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

public class MyCarBinding extends BaseActivity2 {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_bank_number)
    RelativeLayout rlBankNumber;
    @BindView(R.id.et_car_number)
    EditText etCarNumber;
    @BindView(R.id.et_car_type)
    EditText etCarType;
    @BindView(R.id.et_belong_to)
    EditText etBelongTo;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_send_sms)
    TextView tvSendSms;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    /**
     * Holds the parsed "data" object of the most recent send-code reply, or null when that reply
     * had no "data".
     */
    RegisterBean registerBean;
    /**
     * Holds the most recent binding reply; it is replaced on every save attempt.
     */
    BeanPublic beanPublic;
    /**
     * Stays null until the first successful send-code reply; each later success creates a new
     * timer and overwrites this reference.
     */
    CountDownTimer countDownTimer;
    @Override
    protected int getResourceId() {
        return R.layout.activitymy_car_binding;
    }

    @Override
    protected void onDestroy() {
        // Stops a countdown that is still running so its callbacks don't keep updating tvSendSms
        // after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_back,R.id.tv_send_sms,R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                // judge shows a toast for the first check that fails and returns false, so an
                // incomplete form is never posted.
                if(judge()) {
                    netWordBinding();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_sms:
                // Emptiness is checked before format, so an empty field gets its own message
                // rather than the wrong-format one.
                if (StringUtils.EditDataIsEmpty(etPhone)) {
                    T.staticShowToast("请先输入手机号再获取验证码");
                } else if (!RegUtils.isMobileNumber(StringUtils.getEditTextData(etPhone))) {
                    T.staticShowToast("请输入正确的手机号");
                } else {
                    sendSms();
                }
                break;
        }
    }

    private void netWordBinding(){
        // Posts the three vehicle fields, the phone and the SMS code exactly as typed, under the
        // keys shown, along with the logged-in user id.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.add_card)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .params("车型",StringUtils.getEditTextData(etCarType))
                .params("车牌号",StringUtils.getEditTextData(etCarNumber))
                .params("所有人",StringUtils.getEditTextData(etBelongTo))
                .params("mobile",StringUtils.getEditTextData(etPhone))
                .params("phoneCode",StringUtils.getEditTextData(etSmsCode))

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        beanPublic = JSON.parseObject(response.body(), BeanPublic.class);
                        // Checks two levels: ret 200 means the request was handled, then data
                        // msgcode 0 means the binding was accepted. Any other msgcode shows data's
                        // msg, and a non-200 ret shows the top-level msg.
                        if (beanPublic.getRet() == 200) {
                            if (beanPublic.getData().getMsgcode() == 0) {
                                L.e("netWordBinding", response.body());
                                // The toast uses the application instance rather than this
                                // activity, so it still shows after finish.
                                finish();
                                T.showShort(MyApp.getInstance(),"提交成功");

                            } else {
                                T.showShort(MyApp.getInstance(), beanPublic.getData().getMsg());
                            }
                        } else {
                            T.showShort(MyApp.getInstance(), beanPublic.getMsg());
                        }

                    }
                });
    }

    private void sendSms() {

        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.SendSms)
                .tag(this)
                .params("mobile", StringUtils.getEditTextData(etPhone))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        L.e("niu2", response.body());
                        L.e("niu", JSONUtils.getString(response.body(), "data", ""));

                        // Only the "data" object is parsed into RegisterBean. Its msgcode is
                        // compared as the string "0", while netWordBinding compares an int. A reply
                        // without "data" shows its top-level message.
                        registerBean = JSON.parseObject(JSONUtils.getString(response.body(), "data", ""), RegisterBean.class);

                        if (registerBean == null) {
                            T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                        } else if ("0".equals(registerBean.getMsgcode())) {
                            T.showShort(MyApp.getInstance(), registerBean.getMsg());

                            //设置倒计时
                            countDownTimer = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Keeps the button disabled while ticking, so it can't request
                                    // another code until onFinish re-enables it.
                                    tvSendSms.setEnabled(false);
                                    tvSendSms.setText("已发送(" + millisUntilFinished / 1000 + ")");
                                }

                                @Override
                                public void onFinish() {
                                    tvSendSms.setEnabled(true);
                                    tvSendSms.setText("重新获取验证码");
                                }
                            }.start();


                        } else {
                            T.showShort(MyApp.getInstance(), registerBean.getMsg());
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Any transport failure shows one fixed network-error toast and leaves the
                        // button and the timer untouched.
                        T.showShort(MyApp.getInstance(), "网络错误,请检查网络");
                    }
                });
    }

    /**
     * Checks run in a fixed order: phone empty, plate number empty, plate type empty, code empty,
     * then phone format. Only the first failure is reported, and true is returned only when all of
     * them pass.
     */
    private boolean judge() {
        boolean flag = false;
        if (StringUtils.EditDataIsEmpty(etPhone)) {
            T.staticShowToast("手机号码不能为空");
        } else if (StringUtils.EditDataIsEmpty(etCarNumber)) {
            T.staticShowToast("车牌号不能为空");
        } else if (StringUtils.EditDataIsEmpty(etCarType)) {
            T.staticShowToast("号牌种类不能为空");
        } else if(StringUtils.EditDataIsEmpty(etSmsCode)){
            T.staticShowToast("验证码不能为空");
        }else if (!RegUtils.isMobileNumber(StringUtils.getEditTextData(etPhone))) {
            T.staticShowToast("请输入正确的手机号");
        } else {
            flag = true;
        }
        return flag;
    }



}
