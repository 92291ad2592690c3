/*
 * Recharge screen where the user tops up an account balance through Alipay or WeChat. The balance
 * is shown from the cached "user_money" value, then refreshed from the server on each resume. The
 * user must pick an amount first, either a fixed tile (200, 500 or 1000) or a typed custom amount.
 * Tapping a payment method then creates a server-side recharge order and keeps its id in czId. The
 * go button sends czId to that method's pay endpoint and passes the reply to the Alipay helper or
 * the WeChat SDK. The amountType, type and czId fields carry this state between the steps, and any
 * amount change clears the chosen method through select().
 */
package cn.cyronor.qianyuan.carwash.activity.personalCenter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.alipay.MyALipayUtils;
import cn.cyronor.qianyuan.carwash.bean.Pay.WxPayBean;
import cn.cyronor.qianyuan.carwash.bean.UserCenter.UserInFoBean;
import cn.cyronor.qianyuan.carwash.bean.orderBean.CzOrderBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.JSONUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.SPUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.StringUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class RechargeActivity extends BaseActivity2 {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_recharge_history)
    TextView tvRechargeHistory;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.iv_zfb_pay)
    ImageView ivZfbPay;
    @BindView(R.id.ll_zfb_pay)
    LinearLayout llZfbPay;
    @BindView(R.id.iv_wx_pay)
    ImageView ivWxPay;
    @BindView(R.id.ll_wx_pay)
    LinearLayout llWxPay;
    @BindView(R.id.tv_tv)
    TextView tvTv;
    @BindView(R.id.tv_tv2)
    TextView tvTv2;
    @BindView(R.id.tv_tv3)
    TextView tvTv3;
    @BindView(R.id.tv_tv4)
    EditText tvTv4;
    @BindView(R.id.hint)
    TextView hint;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_balance_how)
    TextView tvBalanceHow;


    /**
     * Id of the recharge order the pay requests send. It is cleared when a new order is requested,
     * so a failed request leaves no earlier order to pay.
     */
    private String czId = "";
    /**
     * Set only by tapping a payment row and reset to 0 by select(), so the go button works only
     * after a payment method has been tapped since the last amount change or resume.
     */
    int type = 0;// 1支付宝 2微信
    /**
     * Only the values 0, 1 and 3 are ever assigned: 0 means nothing chosen yet, 1 means one of the
     * three fixed tiles, and 3 means the custom EditText. Only 3 routes order creation to
     * netWordCzOrder2.
     */
    int amountType = 0;// 1充值金额 1，2，3 3 other
    @Override
    protected int getResourceId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initData() {
        super.initData();
        // Cached by netWordUserMsg on an earlier visit. The default "" means a first-time user
        // sees only " ￥ " until the server reply arrives.
        String userMoney = (String) SPUtils.get(getApplicationContext(), "user_money", "");
        tvBalanceHow.setText(" ￥ " + userMoney);
        hint.setText(Html.fromHtml("本人已阅读并同意本 <font color=red> 《充值协议》 </font>"));

    }

    @Override
    protected void onResume() {
        // Runs on every resume, including a return from a payment app. The balance is reloaded and
        // the payment choice is cleared, so a further payment needs another tap on a method, which
        // creates a fresh order.
        netWordUserMsg();
        select();

        super.onResume();
    }

    @OnClick({R.id.iv_back, R.id.tv_recharge_history, R.id.ll_zfb_pay, R.id.ll_wx_pay, R.id.tv_tv, R.id.tv_tv2, R.id.tv_tv3, R.id.tv_tv4, R.id.tv_go, R.id.hint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_zfb_pay:
                // Tapping a payment method is what creates the order. It needs an amount first, so
                // with amountType still 0 no order request is sent.
                if (amountType == 0) {
                    T.showShort(MyApp.getInstance(), "请选择要充值的金额");
                } else {
                    type = 1;
                    ivZfbPay.setImageResource(R.drawable.iv_pressed);
                    ivWxPay.setImageResource(R.drawable.iv_normal);
                    // Example: after the custom box is tapped, amountType is 3, so the order uses
                    // the typed text. After a fixed tile, amountType is 1, so the amount is read
                    // from the tiles' enabled state.
                    if (amountType==3){
                        netWordCzOrder2();
                    }else {
                        netWordCzOrder();
                    }

                }
                break;
            case R.id.ll_wx_pay:
                if (amountType == 0) {
                    T.showShort(MyApp.getInstance(), "请选择要充值的金额");
                } else {
                    type = 2;
                    ivZfbPay.setImageResource(R.drawable.iv_normal);
                    ivWxPay.setImageResource(R.drawable.iv_pressed);
                    if (amountType==3){
                        netWordCzOrder2();
                    }else {
                        netWordCzOrder();
                    }
                }
                break;


            // The tile that is disabled marks the current choice. netWordCzOrder reads that state
            // back to find the amount, so the three setEnabled calls must stay in step with it.
            case R.id.tv_tv://200
                amountType = 1;
                tvTv.setEnabled(false);
                tvTv2.setEnabled(true);
                tvTv3.setEnabled(true);
                // Picking a fixed tile clears any custom amount. amountType then stays 1, so later
                // order requests take the tile amount.
                tvTv4.setText("");
                tvTv4.setBackgroundResource(R.drawable.button_shape6);
                select();
                break;
            case R.id.tv_tv2://500
                amountType = 1;
                tvTv.setEnabled(true);
                tvTv2.setEnabled(false);
                tvTv3.setEnabled(true);
                tvTv4.setText("");
                tvTv4.setBackgroundResource(R.drawable.button_shape6);
                select();
                break;
            case R.id.tv_tv3://1000
                amountType = 1;
                tvTv.setEnabled(true);
                tvTv2.setEnabled(true);
                tvTv3.setEnabled(false);
                tvTv4.setText("");
                tvTv4.setBackgroundResource(R.drawable.button_shape6);
                select();
                break;
            // All three tiles are re-enabled here, so no tile still reads as selected. amountType
            // 3 sends the next order request to netWordCzOrder2 with the typed amount.
            case R.id.tv_tv4:
                amountType = 3;
                tvTv.setEnabled(true);
                tvTv2.setEnabled(true);
                tvTv3.setEnabled(true);
                tvTv4.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvTv4.setBackgroundResource(R.drawable.button_shape8);
                select();

                break;

            // Pays the order whose id is in czId, which is the one created by the most recent tap
            // on a payment row.
            case R.id.tv_go://去付款
                if (type == 1) {
                    netWorkZfPay();
                } else if (type == 2) {
                    netWordWxPay();
                } else {
                    T.showShort(MyApp.getInstance(), "请选择充值方式");
                }
                break;


            // Tag 2 is the value ServiceXieyiActivity maps to the recharge agreement page and
            // title.
            case R.id.hint://《充值协议》
                Intent intent = new Intent(getApplicationContext(), ServiceXieyiActivity.class);
                intent.putExtra("tag", 2);
                startActivity(intent);
                break;
        }
    }

    /**
     * Called after every amount choice and on resume. It resets both method icons and type, so a
     * payment method must be tapped again, and that tap creates an order for the new amount.
     */
    private void select() {
        ivZfbPay.setImageResource(R.drawable.iv_normal);
        ivWxPay.setImageResource(R.drawable.iv_normal);
        type = 0;
    }

    UserInFoBean userInFoBean;

    /**
     * 获得用户数据
     */
    private void netWordUserMsg() {
        // The request is tagged with this activity, so it is tied to this screen. The user_id
        // comes from MyApp.UserId.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.UserInfo)//
                .tag(this)//
                .params("user_id", MyApp.UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("netWordUserMsg", response.body());
                        userInFoBean = JSON.parseObject(response.body(), UserInFoBean.class);
                        // The reply has two status levels: ret 200 at the top means the request
                        // was handled, and msgcode 0 inside data means the lookup succeeded.
                        // Either failure shows the matching msg.
                        if (userInFoBean.getRet() == 200) {
                            if (userInFoBean.getData().getMsgcode() == 0) {
                                // Caching the balance lets initData show it immediately the next
                                // time the screen opens, before this request returns.
                                SPUtils.put(MyApp.getInstance(), "user_money", userInFoBean.getData().getData().getUser_money());
                                tvBalanceHow.setText(" ￥ " + userInFoBean.getData().getData().getUser_money());
                            } else {
                                T.showShort(MyApp.getInstance(), userInFoBean.getData().getMsg());
                            }
                        } else {
                            T.showShort(MyApp.getInstance(), userInFoBean.getMsg());
                        }
                    }
                });
    }

    CzOrderBean czOrderBean;
    private String amount;
    private String amount2;

    /**
     * 获得充值订单1，2，3
     */
    private void netWordCzOrder() {
        // The first disabled tile decides the amount. Example: after tapping tv_tv2, tvTv is still
        // enabled and tvTv2 is disabled, so amount becomes "500".
        if (!tvTv.isEnabled()) {
            amount = "200";
        } else if (!tvTv2.isEnabled()) {
            amount = "500";
        } else if (!tvTv3.isEnabled()) {
            amount = "1000";
        } else {
            T.showShort(MyApp.getInstance(), "请选择要充值的金额");
        }
        L.e("amountasdasd", amount);
        // Every branch below that shows a result, the network error included, calls stopDialog()
        // first.
        czId = "";
        showDialog("sada");
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.CzOrder)//
                .tag(this)//
                .params("user_id", MyApp.UserId)
                .params("amount", amount)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Success uses the same two-level check as the user info reply. czId is
                        // filled only when ret is 200 and msgcode is 0, and it stays "" otherwise.
                        czOrderBean = JSON.parseObject(response.body(), CzOrderBean.class);
                        if (czOrderBean.getRet() == 200) {
                            stopDialog();
                            if (czOrderBean.getData().getMsgcode() == 0) {
                                czId = czOrderBean.getData().getData().getId();
                                L.e("czId", czId);
                            } else {
                                T.showShort(MyApp.getInstance(), czOrderBean.getData().getMsg());
                            }
                        } else {
                            stopDialog();
                            T.showShort(MyApp.getInstance(), czOrderBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        stopDialog();
                        T.showShort(MyApp.getInstance(), "网络错误,请检查网络");
                    }
                });
    }

    CzOrderBean czOrderBean2;

    /**
     * 获得充值订单4
     */
    private void netWordCzOrder2() {
        // The typed text is sent as the amount exactly as StringUtils returns it. This method does
        // no range or format check of its own.
        amount2 = StringUtils.getEditTextData(tvTv4);
        czId = "";
        showDialog("d");
        L.e("amount2", amount2);
        // Posts to the same CzOrder endpoint as netWordCzOrder, so fixed and custom amounts create
        // the same kind of order. Only where the amount comes from differs.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.CzOrder)//
                .tag(this)//
                .params("user_id", MyApp.UserId)
                .params("amount", amount2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        czOrderBean2 = JSON.parseObject(response.body(), CzOrderBean.class);
                        if (czOrderBean2.getRet() == 200) {
                            stopDialog();
                            if (czOrderBean2.getData().getMsgcode() == 0) {
                                czId = czOrderBean2.getData().getData().getId();
                                L.e("czId", czId);
                            } else {
                                T.showShort(MyApp.getInstance(), czOrderBean2.getData().getMsg());
                            }
                        } else {
                            stopDialog();
                            T.showShort(MyApp.getInstance(), czOrderBean2.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        stopDialog();
                        T.showShort(MyApp.getInstance(), "网络错误,请检查网络");
                    }
                });
    }

    /**
     * Sends the current czId to the Alipay endpoint without checking it here. The whole response
     * body is handed unchanged to MyALipayUtils as the payment data.
     */
    private void netWorkZfPay() {
        showDialog("s");
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.ZfbPay2)//
                .tag(this)//
                .params("id", czId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        stopDialog();
                        MyALipayUtils.ALiPayBuilder aLiPayBuilder = new MyALipayUtils.ALiPayBuilder();
                        aLiPayBuilder.build().toALiPay(RechargeActivity.this, response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        stopDialog();
                        T.showShort(MyApp.getInstance(), "网络错误,请检查网络");
                    }
                });
    }

    /**
     * 微信支付
     */
    private void netWordWxPay() {
        showDialog("s");
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.WxPay2)//
                .tag(this)//
                .params("id", czId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        stopDialog();
                        L.e("WXPay", response.body());

                        // This endpoint's reply is checked by its "status" field as the string
                        // "200", not by ret and msgcode like the order replies. The payment
                        // parameters are read from its "arr" object.
                        if ("200".equals(JSONUtils.getString(response.body(), "status", ""))) {
                            wxPayData = JSON.parseObject(JSONUtils.getString(response.body(), "arr", ""), WxPayBean.ArrBean.class);
                            WeChatPay(wxPayData);
                        } else {
                            T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        stopDialog();
                        T.showShort(MyApp.getInstance(), "网络错误,请检查网络");
                    }
                });
    }

    WxPayBean.ArrBean wxPayData;

    /**
     * 调起微信支付，无数据时提示
     */
    private void WeChatPay(WxPayBean.ArrBean arrBean) {
        // A missing parameter object only shows a message, and WeChat is not launched.
        if (arrBean == null) {
            T.showShort(MyApp.getInstance(), "没有数据");
        } else {
            String appId = arrBean.getAppid();
            String mch_id = arrBean.getPartnerid();
            String nonce_str = arrBean.getNoncestr();
            String prepay_id = arrBean.getPrepayid();//预支付订单

            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = mch_id;
            request.prepayId = prepay_id;
            // "Sign=WXPay" is the fixed package value the WeChat SDK expects for app payments.
            // Every other field is copied from the server's reply.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = nonce_str;
            // PayReq holds the timestamp as a String, so the numeric value from the bean is
            // converted here.
            request.timeStamp = String.valueOf(arrBean.getTimestamp());

            request.sign = arrBean.getSign();
            // The API is created and registered with the app id from the server reply before
            // sendReq, which opens WeChat with the signed request.
            IWXAPI api = WXAPIFactory.createWXAPI(this, request.appId);

            api.registerApp(arrBean.getAppid());

            api.sendReq(request);
        }
    }
}
