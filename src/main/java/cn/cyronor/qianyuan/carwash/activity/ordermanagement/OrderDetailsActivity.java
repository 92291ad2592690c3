/*
 * Loads one order's details from the server and fills the detail views: address, car, service,
 * time, remarks, amounts, technician and coupon. initData decides between the detail panel and a
 * "no data" text based on the "orderId" extra; only a non-empty id starts the request. The
 * response is parsed with fastjson into OrderDetailsBean, and the views are filled from its nested
 * data object.
 */
package cn.cyronor.qianyuan.carwash.activity.ordermanagement;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.bean.orderBean.OrderDetailsBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class OrderDetailsActivity extends BaseActivity2 {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_what_service)
    TextView tvWhatService;
    @BindView(R.id.tv_car_msg)
    TextView tvCarMsg;
    @BindView(R.id.tv_contact_method)
    TextView tvContactMethod;
    @BindView(R.id.tv_money_sum)
    TextView tvMoneySum;
    @BindView(R.id.tv_offset_money)
    TextView tvOffsetMoney;
    @BindView(R.id.tv_really_pay)
    TextView tvReallyPay;
    @BindView(R.id.ll_how_money)
    LinearLayout llHowMoney;
    @BindView(R.id.ll_money_num)
    LinearLayout llMoneyNum;
    @BindView(R.id.ll_offset_money)
    LinearLayout llOffsetMoney;
    @BindView(R.id.ll_really_pay)
    LinearLayout llReallyPay;
    private String orderId;
    /**
     * Starts as "" so that, if parsing fails before the coupon is read, the offset view is set to
     * empty text.
     */
    private String offsetMoney = "";

    @BindView(R.id.rl_order_msg)
    RelativeLayout rlOrderMsg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_not_data)
    TextView tvNotData;
    @BindView(R.id.tv_remarks)
    TextView tvRemarks;

    @Override
    protected int getResourceId() {
        return R.layout.activity_order_destails;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        // An empty id hides the detail panel, shows the no-data text and a toast, and sends no
        // request.
        if (!orderId.isEmpty()) {
            tvNotData.setVisibility(View.GONE);
            rlOrderMsg.setVisibility(View.VISIBLE);
            netWordOrderDetail();
        } else {
            rlOrderMsg.setVisibility(View.GONE);
            tvNotData.setVisibility(View.VISIBLE);
            T.showShort(MyApp.getInstance(), "没有该订单");
        }

    }

    OrderDetailsBean orderDetailsBean;

    private void netWordOrderDetail() {
        showDialog("a");

        // Posts only "order_id", and tags the request with this activity.
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.OrderDatail)
                .tag(this)
                .params("order_id", orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dialog is closed before parsing, so it disappears even if later
                        // steps fail.
                        stopDialog();
                        L.e("OrderDetail", response.body());
                        orderDetailsBean = JSON.parseObject(response.body(), OrderDetailsBean.class);
                        // The details are shown only when ret is 200 and the inner msgcode is 0;
                        // otherwise a toast shows the message from the level that failed.
                        if (orderDetailsBean.getRet() == 200) {
                            if (orderDetailsBean.getData().getMsgcode() == 0) {
                                // All view filling happens inside one try. If any nested getter or
                                // setText throws, the rest of the block is skipped, and views
                                // already set keep their new values.
                                try {
                                    tvAddress.setText(orderDetailsBean.getData().getData().getAddress());
                                    // Car info is model, seat count, colour and plate, joined by
                                    // two spaces.
                                    tvCarMsg.setText(orderDetailsBean.getData().getData().getCar_xinxi().getChexing() + "  " + orderDetailsBean.getData().getData().getCar_xinxi().getChezuo()
                                            + "  " + orderDetailsBean.getData().getData().getCar_xinxi().getColor() + "  " + orderDetailsBean.getData().getData().getCar_xinxi().getChepai());
                                    tvWhatService.setText(orderDetailsBean.getData().getData().getFuwu_xinxi().getName());
                                    tvOrderTime.setText(orderDetailsBean.getData().getData().getTime());
                                    tvRemarks.setText(orderDetailsBean.getData().getData().getBeizhu());
                                    tvMoneySum.setText(orderDetailsBean.getData().getData().getAmount());
                                    tvReallyPay.setText(orderDetailsBean.getData().getData().getFee());
                                    String jsid = orderDetailsBean.getData().getData().getJishi_id();
                                    L.e("OrderDetai2", jsid);
                                    // An empty technician id means no technician has taken the
                                    // order yet, so the technician name and phone are not read.
                                    if (jsid.isEmpty()) {
                                        tvContactMethod.setText("暂无技师接单");
                                    } else {
                                        tvContactMethod.setText(orderDetailsBean.getData().getData().getJishi_xinxi().getUsername() + "   " + orderDetailsBean.getData().getData().getJishi_xinxi().getMobile());
                                    }

                                    // The coupon amount comes from the coupon sub-object's jine
                                    // value.
                                    offsetMoney = orderDetailsBean.getData().getData().getQuan_xinxi().getJine();
                                    if (offsetMoney.isEmpty()) {
                                        offsetMoney = "";
                                    } else {
                                        // Formats a deduction. For example, "10" becomes "- 10 元
                                        // ".
                                        offsetMoney = "- " + offsetMoney + " 元 ";
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Runs outside the try, so the offset view is set even when an
                                // exception stopped the block partway through.
                                tvOffsetMoney.setText(offsetMoney);
                            } else {
                                T.showShort(MyApp.getInstance(), orderDetailsBean.getData().getMsg());
                            }

                        } else {
                            T.showShort(MyApp.getInstance(), orderDetailsBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        stopDialog();
                        T.showShort(MyApp.getInstance(), "网络错误,请检查网络是否连接");
                    }
                });
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
