/*
 * Runs the order payment screen: it shows the order passed in by Intent extras, loads the user's
 * balance, lets the user apply a coupon, and pays by Alipay, WeChat or balance, or cancels the
 * order. initData fills the views and starts the balance request; the coupon screen's result
 * recomputes reallPay and couponId, which every payment request later sends. Tapping pay opens a
 * popup where the user picks a method into the type field, and its confirm button sends the
 * matching request. A successful payment or cancel dismisses the popup and finishes the activity.
 */
package cn.cyronor.qianyuan.carwash.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.activity.MainActivity;
import cn.cyronor.qianyuan.carwash.alipay.MyALipayUtils;
import cn.cyronor.qianyuan.carwash.bean.BeanPublic;
import cn.cyronor.qianyuan.carwash.bean.Pay.WxPayBean;
import cn.cyronor.qianyuan.carwash.bean.UserCenter.UserInFoBean;
import cn.cyronor.qianyuan.carwash.bean.orderBean.CancelOrderBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.JSONUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.StringUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;
import cn.cyronor.qianyuan.carwash.utils.pulltoRefresh.ViewUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

/**
 * 提交订单
 */
public class OrderSubmitActivity extends BaseActivity2 {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_offset_money)
    TextView tvOffsetMoney;
    @BindView(R.id.tv_money_sum)
    TextView tvMoneySum;
    @BindView(R.id.tv_not_order)
    TextView tvNotOrder;
    @BindView(R.id.ll_offset_money)
    LinearLayout llOffsetMoney;
    @BindView(R.id.tv_really_pay)
    TextView tvReallyPay;
    @BindView(R.id.ll_really_pay)
    LinearLayout llReallyPay;
    @BindView(R.id.et_remarks)
    EditText etRemarks;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_what_service)
    TextView tvWhatService;
    @BindView(R.id.tv_car_msg)
    TextView tvCarMsg;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_contact_method)
    TextView tvContactMethod;
    @BindView(R.id.ll_buttom)
    LinearLayout llButtom;
    @BindView(R.id.tv_pay_hint)
    TextView tvPayHint;
    @BindView(R.id.tv_now_pay)
    TextView tvNowPay;

    /**
     * orderId and amount come from the launching Intent; amount stays the undiscounted total and
     * is the base for every coupon recalculation.
     */
    private String orderId, amount;
    private View mPopView;
    private PopupWindow mPopupWindow;
    /**
     * jine holds the coupon deduction returned by SelectCoupon, and blanace holds the balance text
     * from the user-info request; blanace stays null until that request succeeds.
     */
    private String jine, blanace;
    /**
     * The amount actually charged: the order amount at start, and after a coupon, amount minus
     * jine rounded to two decimals. It is sent as the fee of every payment request.
     */
    private Double reallPay = 0.00;
    WxPayBean.ArrBean wxPayData;
    /**
     * Sent as quan_id when no coupon has been picked; onActivityResult replaces it with the id the
     * coupon screen returns.
     */
    private String couponId = "无";
    UserInFoBean userInFoBean;//用户余额
    BeanPublic beanPublic;//余额支付
    CancelOrderBean cancelOrderBean;

    /**
     * 0--没选
     * 1--支付宝支付
     * 2--微信支付
     * 3--余额支付
     */
    int type = 0;

    @Override
    protected int getResourceId() {
        return R.layout.activity_order_submit;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        amount = intent.getStringExtra("amount");
        tvMoneySum.setText(amount + "  元");
        tvReallyPay.setText(amount + "  元");
        // Parses the amount extra, so the extra must be numeric text such as "30" or "19.9".
        reallPay = Double.valueOf(amount);
        tvPayHint.setText("支付 : ￥ " + amount + "元");

        tvAddress.setText(intent.getStringExtra("address"));
        tvWhatService.setText(intent.getStringExtra("carService"));
        tvCarMsg.setText(intent.getStringExtra("carMsg"));
        tvOrderTime.setText(intent.getStringExtra("time"));
        tvContactMethod.setText(intent.getStringExtra("countMed"));
        // Runs without a loading dialog, so the screen is usable before the balance arrives; the
        // balance branch of the pay button handles that case.
        netWordUserMsg();
    }


    @OnClick({R.id.iv_back, R.id.tv_now_pay, R.id.ll_offset_money, R.id.ll_really_pay, R.id.tv_not_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_offset_money:
                // The coupon screen receives the full amount; its result comes back through
                // onActivityResult under request code 110, which must match the check there.
                Intent intent = new Intent(MyApp.getInstance(), SelectCoupon.class);
                intent.putExtra("amount", amount);
                startActivityForResult(intent, 110);
                break;
            case R.id.tv_now_pay:
                // Builds a new popup on every tap, and mPopupWindow then points to the newest one.
                initPop();
                break;
            case R.id.tv_not_order:
                netCancelOrder();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the order id to the cancel endpoint. Success takes both ret 200 and msgcode 0, which
     * closes the popup if one exists and finishes the screen. Any other result leaves the screen
     * open with the server's message.
     */
    private void netCancelOrder() {
        ViewUtils.createLoadingDialog(this);
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.CancelOrder)
                .tag(this)
                .params("order_id", orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("CancelOrder", response.body());
                        cancelOrderBean = JSON.parseObject(response.body(), CancelOrderBean.class);
                        if (cancelOrderBean.getRet() == 200) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                if (cancelOrderBean.getData().getMsgcode() == 0) {
                                    // Cancel can be tapped before the pay popup has ever been
                                    // opened, so mPopupWindow may still be null here.
                                    if (mPopupWindow != null) {
                                        mPopupWindow.dismiss();
                                    }
                                    finish();
                                } else {
                                    T.showShort(MyApp.getInstance(), cancelOrderBean.getData().getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ViewUtils.cancelLoadingDialog();
                            T.showShort(MyApp.getInstance(), cancelOrderBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ViewUtils.cancelLoadingDialog();
                        T.showShort(MyApp.getInstance(), "网络连接错误");
                    }
                });
    }

    /**
     * 余额支付
     */
    private void netWorBalancePay() {
        ViewUtils.createLoadingDialog(this);
        // Sends the balance payment with the current reallPay, couponId and remark text. The popup
        // is dismissed whatever the result, and the screen finishes only on ret 200 with msgcode
        // 0.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.balancePay)
                .tag(this)
                .params("user_id", MyApp.UserId)// 用户ID
                .params("order_id", orderId)// 洗车单id
                .params("beizhu", StringUtils.getEditTextData(etRemarks))// 备注
                .params("fee", String.valueOf(reallPay))// 实付金额
                .params("quan_id", couponId)// 卡券id
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("netWorBalancePay", response.body());
                        beanPublic = JSON.parseObject(response.body(), BeanPublic.class);
                        if (beanPublic.getRet() == 200) {
                            ViewUtils.cancelLoadingDialog();
                            if (beanPublic.getData().getMsgcode() == 0) {
                                // This request is only sent from the popup's confirm button, so
                                // mPopupWindow is set by the time the response arrives.
                                mPopupWindow.dismiss();
                                finish();
                            } else {
                                T.showShort(MyApp.getInstance(), "支付失败");
                                mPopupWindow.dismiss();
                            }
                        } else {
                            ViewUtils.cancelLoadingDialog();
                            T.showShort(MyApp.getInstance(), beanPublic.getMsg());
                            mPopupWindow.dismiss();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ViewUtils.cancelLoadingDialog();
                        L.e("onError", response.body());
                        T.showShort(MyApp.getInstance(), "网络连接错误");
                    }
                });
    }

    /**
     * 微信支付
     */
    private void netWordWxPay() {
        ViewUtils.createLoadingDialog(this);
        // Asks the server for WeChat payment parameters. The response is read field by field: the
        // top-level status must be the string "200", and the "arr" object is parsed into
        // WxPayBean.ArrBean and handed to WeChatPay.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.WxPay)
                .tag(this)
                .params("order_id", orderId)// 洗车单id
                .params("beizhu", StringUtils.getEditTextData(etRemarks))// 备注
                .params("fee", String.valueOf(reallPay))// 实付金额
                .params("quan_id", couponId)// 卡券id
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("WXPay", response.body());
                        String status = JSONUtils.getString(response.body(), "status", "");
                        if ("200".equals(status)) {
                            ViewUtils.cancelLoadingDialog();

                            // If "arr" is missing, the default empty text is parsed; WeChatPay
                            // checks for a null result before building the request.
                            wxPayData = JSON.parseObject(JSONUtils.getString(response.body(), "arr", ""), WxPayBean.ArrBean.class);
                            L.e("微信支付", wxPayData.getAppid());
                            WeChatPay(wxPayData);
                        } else {
                            ViewUtils.cancelLoadingDialog();
                            T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ViewUtils.cancelLoadingDialog();
                        T.showShort(MyApp.getInstance(), "网络连接错误");
                    }
                });
    }

    /**
     * 支付宝支付
     */

    private void netWorkZfPay() {
        ViewUtils.createLoadingDialog(this);
        // Sends the Alipay request, and the whole response body is passed to MyALipayUtils as the
        // order string, with no status check in this class.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.ZfbPay1)
                .tag(this)
                .params("order_id", orderId)// 洗车单id
                .params("beizhu", StringUtils.getEditTextData(etRemarks))// 备注
                .params("fee", String.valueOf(reallPay))// 实付金额
                .params("quan_id", couponId)// 优惠券ID
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViewUtils.cancelLoadingDialog();
                        L.e("支付宝", response.body());
                        MyALipayUtils.ALiPayBuilder builder = new MyALipayUtils.ALiPayBuilder();
                        // Right after handing off to the payment call, the popup closes,
                        // MainActivity is started and this screen finishes, without waiting here
                        // for a payment result.
                        builder.build().toALiPay(OrderSubmitActivity.this, response.body());
                        mPopupWindow.dismiss();
                        startActivity(new Intent(MyApp.getInstance(), MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ViewUtils.cancelLoadingDialog();
                        T.showShort(MyApp.getInstance(), "网络连接错误");
                    }
                });
    }

    /**
     * Builds a WeChat PayReq from the server parameters and sends it through the WeChat SDK. The
     * popup is then dismissed and the screen finishes; the payment result is not handled in this
     * class.
     */
    private void WeChatPay(WxPayBean.ArrBean data) {
        if (data == null) {
            T.showShort(MyApp.getInstance(), "没有数据");
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(this, data.getAppid());
            PayReq req = new PayReq();
            req.appId = data.getAppid();
            req.partnerId = data.getPartnerid();
            req.prepayId = data.getPrepayid();
            // WeChat app payment uses the fixed package value "Sign=WXPay" and not a field from
            // the server.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = data.getNoncestr();
            // PayReq expects the timestamp as a string, so the bean's value is converted.
            req.timeStamp = String.valueOf(data.getTimestamp());
            req.sign = data.getSign();
            // The app id is registered with the SDK before sendReq so the request is routed to
            // WeChat under that id.
            api.registerApp(data.getAppid());
            api.sendReq(req);
            mPopupWindow.dismiss();
            finish();
        }
    }

    /**
     * Inflates the pay layout into a full-width popup two thirds of the screen high, anchored to
     * the bottom bar, and dims the activity window while it is shown. It then wires the option
     * rows through SetItemOnClick.
     */
    private void initPop() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        mPopView = getLayoutInflater().inflate(R.layout.pay_pop, null);

        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Integer division runs first, so a height of 1000 gives 333 * 2 = 666 pixels.
        mPopupWindow.setHeight(height / 3 * 2);

        mPopupWindow.setOutsideTouchable(true);
        //设置允许在外点击消失
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);

        mPopupWindow.showAtLocation(llButtom, Gravity.BOTTOM, 0, 0);


        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to 70% alpha; the dismiss listener below restores it to 1, so each
        // path that closes the popup also undims the window.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = OrderSubmitActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                OrderSubmitActivity.this.getWindow().setAttributes(lp);
            }
        });

        SetItemOnClick();
    }

    /**
     * 关于选择器布局
     */
    private void SetItemOnClick() {
        ImageView ivzdb = mPopView.findViewById(R.id.iv_zfb_pay);
        ImageView ivwx = mPopView.findViewById(R.id.iv_wx_pay);
        ImageView ivaccount = mPopView.findViewById(R.id.iv_account_pay);
        TextView tvGo = mPopView.findViewById(R.id.tv_go);
        TextView tvMoneyNum = mPopView.findViewById(R.id.tv_money_num);
        // reallPay is above zero after the start or a coupon that leaves something to pay; a
        // coupon covering the whole amount gives 0 or less, and the popup then shows the original
        // amount.
        if (reallPay > 0) {
            tvMoneyNum.setText(" ￥  " + reallPay);
        } else {
            tvMoneyNum.setText(" ￥  " + amount);
        }

        LinearLayout llzfb = mPopView.findViewById(R.id.ll_zfb_pay);
        LinearLayout llwx = mPopView.findViewById(R.id.ll_wx_pay);
        LinearLayout llaccount = mPopView.findViewById(R.id.ll_account_pay);

        // Icons are reset only when nothing is chosen.
        if (type == 0) {
            ivzdb.setImageResource(R.drawable.iv_normal);
            ivwx.setImageResource(R.drawable.iv_normal);
            ivaccount.setImageResource(R.drawable.iv_normal);
        }

        //支付宝对勾布局
        llzfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selects Alipay from any other state (type 1); if Alipay was already selected,
                // this tap clears it to 0.
                if (type == 0 || type == 2 || type == 3) {
                    ivzdb.setImageResource(R.drawable.iv_pressed);
                    ivwx.setImageResource(R.drawable.iv_normal);
                    ivaccount.setImageResource(R.drawable.iv_normal);
                    type = 1;
                } else {
                    ivzdb.setImageResource(R.drawable.iv_normal);
                    type = 0;
                }
            }
        });

        //微信对勾布局
        llwx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the Alipay row, with WeChat as type 2.
                if (type == 0 || type == 1 || type == 3) {
                    ivwx.setImageResource(R.drawable.iv_pressed);
                    ivzdb.setImageResource(R.drawable.iv_normal);
                    ivaccount.setImageResource(R.drawable.iv_normal);
                    type = 2;
                } else {
                    ivwx.setImageResource(R.drawable.iv_normal);
                    type = 0;
                }
            }
        });

        //余额对勾布局(用户可以充值)
        llaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle again, with balance as type 3.
                if (type == 0 || type == 1 || type == 2) {
                    ivaccount.setImageResource(R.drawable.iv_pressed);
                    ivzdb.setImageResource(R.drawable.iv_normal);
                    ivwx.setImageResource(R.drawable.iv_normal);
                    type = 3;
                } else {
                    ivaccount.setImageResource(R.drawable.iv_normal);
                    type = 0;
                }
            }
        });

        //选择好支付方式以后支付
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With type 0 nothing is sent and the popup stays open.
                if (type == 0) {
                    T.showShort(MyApp.getInstance(), "请选择支付方式");
                } else if (type == 1) {
                    T.showShort(MyApp.getInstance(), "选择支付宝方式");
                    // Each payment branch resets the remark field when it reads as empty before
                    // the remark text is sent with the request.
                    if (StringUtils.getEditTextData(etRemarks).isEmpty()) {
                        etRemarks.setText("");
                    }
                    netWorkZfPay();
                } else if (type == 2) {
                    if (StringUtils.getEditTextData(etRemarks).isEmpty()) {
                        etRemarks.setText("");
                    }
                    netWordWxPay();
                } else if (type == 3) {
                    // 余额还没取到时交给服务器核对余额
                    Double blanceMoney = blanace == null ? reallPay : Double.parseDouble(blanace);
                    // Compares balance with the amount due: a balance of "20.00" against 25.0
                    // gives -5.0 and shows the top-up prompt, while an equal balance is enough.
                    // With no balance yet the difference is 0, so the request is sent.
                    if ((blanceMoney - reallPay) >= 0) {
                        if (StringUtils.getEditTextData(etRemarks).isEmpty()) {
                            etRemarks.setText("");
                        }
                        netWorBalancePay();
                    } else {
                        T.showShort(MyApp.getInstance(), "余额不足,请充值");
                    }
                }
            }
        });

    }

    /**
     * 用户信息接口
     */
    private void netWordUserMsg() {
        // Fetches the user record once at start, only to store the balance string in blanace. When
        // ret is not 200 or msgcode is not 0, the message is shown and blanace stays null.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.UserInfo)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("netWordUserMsg", response.body());
                        userInFoBean = JSON.parseObject(response.body(), UserInFoBean.class);
                        if (userInFoBean.getRet() == 200) {
                            if (userInFoBean.getData().getMsgcode() == 0) {
                                blanace = userInFoBean.getData().getData().getUser_money();  //用户余额
                                L.e("blanace", blanace);
                            } else {
                                T.showShort(MyApp.getInstance(), userInFoBean.getData().getMsg());
                            }
                        } else {
                            T.showShort(MyApp.getInstance(), userInFoBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Receives the coupon choice from SelectCoupon and recomputes the charge from the original
     * amount, so choosing another coupon replaces the earlier deduction rather than adding to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; only request 110 and a non-null data Intent matter.
        if (requestCode == 110) {
            // data is null when SelectCoupon ends without returning an Intent, and then the
            // previous coupon and charge stay in place.
            if (data != null) {
                jine = data.getStringExtra("jine");
                couponId = data.getStringExtra("couponId");
                tvOffsetMoney.setText(" - " + jine + "元");
                // jine must be numeric text. Example: amount "30" and jine "5" give 25.0.
                reallPay = Double.parseDouble(amount) - Double.parseDouble(jine);
                // Removes double rounding noise: "19.9" minus "5" is 14.899999999999999 as a
                // double, and rounding half up to two places gives 14.9.
                reallPay = new BigDecimal(reallPay).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                L.e("jine", jine + "元");
                L.e("amount", amount + "元");
                L.e("reallPay", reallPay + "元");
                // Updates both price labels; the popup reads reallPay again the next time it is
                // opened.
                tvReallyPay.setText(reallPay + "  元");
                tvPayHint.setText("支付 : ￥ " + reallPay + "元");
            }
        }
    }
}
