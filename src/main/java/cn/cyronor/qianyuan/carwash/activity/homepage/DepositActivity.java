/*
 * Loads the current user's deposit order and lets the user pay it with Alipay or WeChat. initData
 * posts the user id to the deposit-order endpoint, and a successful reply fills in the amount, the
 * order `id` and the paid flag. Tapping either payment layout toggles `type`, and defaultState
 * redraws both icons to match. tv_go starts the chosen payment only after the order request has
 * set `id`. Alipay hands the raw server reply to MyALipayUtils, while WeChat parses the reply's
 * `arr` object and sends a PayReq through the WeChat SDK.
 */
package cn.cyronor.qianyuan.carwash.activity.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.alipay.MyALipayUtils;
import cn.cyronor.qianyuan.carwash.bean.Pay.WxPayBean;
import cn.cyronor.qianyuan.carwash.bean.deposit.DepositOrderBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.JSONUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.SPUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class DepositActivity extends BaseActivity2 {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_how_mush_deposit)
    TextView tvHowMushDeposit;
    @BindView(R.id.iv_zfb_pay)
    ImageView ivZfbPay;
    @BindView(R.id.ll_zfb_pay)
    LinearLayout llZfbPay;
    @BindView(R.id.iv_wx_pay)
    ImageView ivWxPay;
    @BindView(R.id.ll_wx_pay)
    LinearLayout llWxPay;
    @BindView(R.id.tv_go)
    TextView tvGo;
    /**
     * Holds the last parsed deposit-order reply, replaced on each response.
     */
    DepositOrderBean depositBean;
    WxPayBean.ArrBean wxPayData;

    private String id;//交保证金订单id
    /**
     * Holds the order's is_paid value from the same reply that sets `id`, and it is also handed to
     * SPUtils under the key "is_paid".
     */
    private String isPaid;
    @Override
    protected int getResourceId() {
        return R.layout.activity_deposit;
    }

    int type = 0;// 默认 0 无支付方式 1 支付宝 2 微信

    @OnClick({R.id.iv_back, R.id.ll_wx_pay, R.id.ll_zfb_pay, R.id.tv_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_wx_pay:
                // Tapping WeChat when it is already chosen clears the choice back to 0, and
                // otherwise selects 2, replacing Alipay if that was chosen. For example, type 1
                // followed by a WeChat tap gives 2, and a second WeChat tap gives 0.
                if (type != 2) {
                    type = 2;
                } else {
                    type = 0;
                }
                // The icons must be redrawn after `type` changes, or they would show the previous
                // selection.
                defaultState();
                break;
            case R.id.ll_zfb_pay:
                if (type != 1) {
                    type = 1;
                } else {
                    type = 0;
                }
                defaultState();
                break;
            case R.id.tv_go:
                if (type == 0) {
                    T.showShort(MyApp.getInstance(), "请选择支付方式,暂未实现");
                } else if (type == 1) {
                    // `id` stays null until the order request succeeds with ret 200 and msgcode 0,
                    // so a tap before that reply or after a failed one starts no payment.
                    if (id != null){
                        netWorkZfPay();
                    }

                } else if (type == 2) {
                    T.showShort(MyApp.getInstance(), "微信支付方式");

                    if (id != null){
                        netWordWxPay();
                    }
                }
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The order is requested once each time initData runs, and `id` is filled in
        // asynchronously when the reply arrives.
        netWordDepositOrder();

    }

    private void netWordDepositOrder(){
        // Posts the global MyApp.UserId as user_id. tag(this) tags the request with this activity.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.DepositOrder)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("DepositOrder", response.body());
                        depositBean = JSON.parseObject(response.body(), DepositOrderBean.class);
                        // The reply has two status levels: the outer ret must be 200 and the inner
                        // msgcode must be 0. Otherwise the message from whichever level failed is
                        // shown.
                        if (depositBean.getRet() == 200) {
                            if (depositBean.getData().getMsgcode() == 0) {
                                //成功
                                tvHowMushDeposit.setText("  ￥  " + depositBean.getData().getData().getAmount() + "  元");
                                id = depositBean.getData().getData().getId();
                                L.e("id",id);
                                isPaid = depositBean.getData().getData().getIs_paid();
                                SPUtils.put(MyApp.getInstance(), "is_paid", isPaid);
                            } else {
                                T.showShort(MyApp.getInstance(), depositBean.getData().getMsg());
                            }
                        } else {
                            T.showShort(MyApp.getInstance(), depositBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 微信支付
     */
    private void netWordWxPay() {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.WxPay3)
                .tag(this)
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("WXPay", response.body());
                        // The status is read from the JSON as text and compared with "200", so a
                        // missing status field takes the else branch.
                        if ("200".equals(JSONUtils.getString(response.body(), "status", ""))) {
                            // Only the `arr` sub-object is deserialized. Its fields are what
                            // WeChatPay copies into the PayReq.
                            wxPayData = JSON.parseObject(JSONUtils.getString(response.body(), "arr", ""), WxPayBean.ArrBean.class);
                            L.e("微信支付", wxPayData.getAppid());
                            WeChatPay(wxPayData);
                        } else {
                            T.showShort(MyApp.getInstance(), "错误的服务");
                        }
                    }
                });
    }

    /**
     * 支付宝支付,保证金
     */
    private void netWorkZfPay(){
        OkGo.<String>post(UrlRes.HOME_URL+UrlRes.ZfbPay3)
                .tag(this)
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("支付宝",response.body());
                        // No status check is made here: the whole reply body is passed as-is to
                        // toALiPay as the Alipay order string.
                        MyALipayUtils.ALiPayBuilder aLiPayBuilder = new MyALipayUtils.ALiPayBuilder();
                        MyALipayUtils ALiPayUtil = aLiPayBuilder.build();
                        ALiPayUtil.toALiPay(DepositActivity.this, response.body());

                    }
                });
    }

    /**
     * 微信支付
     */
    private void WeChatPay(WxPayBean.ArrBean data) {
        if (data == null) {
            T.showShort(MyApp.getInstance(), "没有数据");
            return;
        }
        // The API object is created and registered with the app id that came from the server, and
        // registration happens before sendReq.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, data.getAppid());
        PayReq request = new PayReq();
        request.appId = data.getAppid();
        request.partnerId = data.getPartnerid();
        request.prepayId = data.getPrepayid();
        // The package value is a fixed constant in the request, unlike the other fields, which all
        // come from the server data.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = data.getNoncestr();
        // PayReq takes the timestamp as a String, so the bean's value is converted here.
        request.timeStamp = String.valueOf(data.getTimestamp());
        request.sign = data.getSign();
        msgApi.registerApp(data.getAppid());
        msgApi.sendReq(request);
    }

    /**
     * Maps `type` to the two icons: 1 presses Alipay, 2 presses WeChat, and 0 leaves both normal.
     * Any other value leaves the icons as they were.
     */
    private void defaultState() {
        if (type == 0) {
            ivZfbPay.setImageResource(R.drawable.iv_normal);
            ivWxPay.setImageResource(R.drawable.iv_normal);
        } else if (type == 1) {
            ivZfbPay.setImageResource(R.drawable.iv_pressed);
            ivWxPay.setImageResource(R.drawable.iv_normal);
        } else if (type == 2) {
            ivZfbPay.setImageResource(R.drawable.iv_normal);
            ivWxPay.setImageResource(R.drawable.iv_pressed);
        }
    }

}
