/*
 * Collects bank-card details with SMS verification and submits them to the server. A send-code tap
 * checks the phone number and posts it; a success reply starts a cooldown timer that locks the
 * button. A save tap runs judge() and, only if it passes, posts every field plus the user id.
 * Replies are JSON parsed with fastjson into beans kept in fields, and the cooldown timer is
 * cancelled in onDestroy.
 */
package cn.cyronor.qianyuan.carwash.activity.personalCenter;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class AddBankCard extends BaseActivity2 {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.tv_sms_code)
    TextView tvSmsCode;
    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.et_person_id)
    EditText etPersonId;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.tv_send_sms)
    TextView tvSendSms;
    @BindView(R.id.bank_number)
    TextView bankNumber;
    @BindView(R.id.et_bank_number)
    EditText etBankNumber;
    @BindView(R.id.rl_bank_number)
    RelativeLayout rlBankNumber;
    @BindView(R.id.what_bank)
    TextView whatBank;
    @BindView(R.id.et_bank_name)
    EditText etBankName;
    @BindView(R.id.rl_bank_name)
    RelativeLayout rlBankName;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Holds the last parsed "data" object of the SMS reply; sendSms checks it for null to handle a
     * reply without "data".
     */
    RegisterBean registerBean;
    BeanPublic beanPublic;
    /**
     * Holds the send-code cooldown; it stays null until the first successful send.
     */
    CountDownTimer countDownTimer;

    @Override
    protected int getResourceId() {
        return R.layout.activity_add_card;
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super stops further onTick and onFinish calls from touching the views
        // of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    /**
     * R.id.rl_bank_name has no case in the switch below, so a click on it does nothing here.
     */
    @OnClick({R.id.iv_back, R.id.rl_bank_name, R.id.tv_save, R.id.tv_send_sms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save://保存
                // judge() shows its own toast when a check fails, so nothing more is shown here.
                if (judge()) {
                    netWordAddCard();
                }
                break;
            case R.id.tv_send_sms://发送验证码
                // An empty phone field gets its own message before the format check; only a number
                // that RegUtils accepts reaches sendSms.
                if (StringUtils.EditDataIsEmpty(etPhone)) {
                   T.staticShowToast("请先输入手机号再获取验证码");
                } else if (!(RegUtils.isMobileNumber(StringUtils.getEditTextData(etPhone)))) {
                    T.staticShowToast("请输入正确的手机号");
                } else
                    sendSms();
                break;
        }
    }
    //发送验证码
    private void sendSms() {
        // tag(this) labels the request with this activity so OkGo can cancel requests by that tag.
        // The phone number is read again from the field at send time.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.SendSms).tag(this)
                .params("mobile", StringUtils.getEditTextData(etPhone))
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                L.e("niu2", response.body());
                L.e("niu", JSONUtils.getString(response.body(), "data", ""));
                // The SMS reply holds its own status inside "data": msgcode "0" means the code was
                // sent, and anything else shows the server message. A reply without "data" shows
                // its top-level message.
                registerBean = JSON.parseObject(JSONUtils.getString(response.body(), "data", ""), RegisterBean.class);

                if (registerBean == null) {
                    T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                } else if ("0".equals(registerBean.getMsgcode())) {
                    T.showShort(MyApp.getInstance(), registerBean.getMsg());
                    // 60-second cooldown ticking each second; the button stays disabled and shows
                    // the seconds left, e.g. 59000 ms left gives "(59)". A new timer starts on
                    // each success, and leaving the screen cancels it.
                    countDownTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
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
                // A transport failure only shows a toast; no timer is started on this path.
                super.onError(response);
                T.showShort(MyApp.getInstance(), "网络错误,请检查网络");
            }
        });
    }

    //判断空值
    private boolean judge() {
        // Stops at the first failing check, in this order: phone, ID number, card number, SMS
        // code, then phone format. Each failure shows one toast. Holder name and bank name are not
        // checked here. For example, a filled form with phone "123" passes the first four checks
        // and fails only at the format step.
        boolean flag = false;
        if (StringUtils.EditDataIsEmpty(etPhone)) {
            T.staticShowToast("手机号码不能为空");

        } else if (StringUtils.EditDataIsEmpty(etPersonId)) {
            T.staticShowToast("身份证号不能为空");

        } else if (StringUtils.EditDataIsEmpty(etBankNumber)) {
            T.staticShowToast("卡号不能为空");
        } else if (StringUtils.EditDataIsEmpty(etSmsCode)) {
            T.staticShowToast("验证码不能为空");
        } else if (!(RegUtils.isMobileNumber(StringUtils.getEditTextData(etPhone)))) {
            T.staticShowToast("请输入正确的手机号");
        } else {
            flag = true;

        }
        return flag;
    }

    //网络请求提交
    private void netWordAddCard() {
        // The parameter names are sent to the server exactly as written.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.add_card).tag(this)
                .params("user_id", MyApp.UserId)
                .params("kaname", StringUtils.getEditTextData(etBankName))
                .params("kahao", StringUtils.getEditTextData(etBankNumber))
                .params("name", StringUtils.getEditTextData(etName))
                .params("mobile", StringUtils.getEditTextData(etPhone))
                .params("phoneCode", StringUtils.getEditTextData(etSmsCode))
                .params("shenfenzheng", StringUtils.getEditTextData(etPersonId))
                .execute(new StringCallback() {
            // Success needs two levels: ret 200 on the reply and msgcode 0 inside its data. A
            // non-200 ret shows the top-level msg, and a non-zero msgcode shows the msg from data.
            // Unlike the SMS reply, msgcode here is compared as a number.
            @Override
            public void onSuccess(Response<String> response) {
                beanPublic = JSON.parseObject(response.body(), BeanPublic.class);
                if (beanPublic.getRet() == 200) {
                    if (beanPublic.getData().getMsgcode() == 0) {
                        L.e("AddCard", response.body());
                        // The toast uses the application context, so it still shows after finish()
                        // closes this screen.
                        finish();
                        T.showShort(MyApp.getInstance(),"提交成功");
                    } else {
                        T.showShort(MyApp.getInstance(),beanPublic.getData().getMsg());
                    }
                } else {
                    T.showShort(MyApp.getInstance(),beanPublic.getMsg());
                }
            }
        });
    }
}
