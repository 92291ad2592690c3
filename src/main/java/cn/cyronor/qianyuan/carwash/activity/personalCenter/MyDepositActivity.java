/*
 * Shows whether the current user has paid a deposit and offers either a recharge button or a
 * refund button to match. When initData runs, netDepositState posts MyApp.UserId and switches four
 * views between the paid and unpaid layouts. Recharge opens DepositActivity, while refund calls
 * netDepositTx, which posts a refund request and closes the screen once the server accepts it. The
 * state is fetched only in initData; the onResume override adds nothing beyond the base call.
 */
package cn.cyronor.qianyuan.carwash.activity.personalCenter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.activity.homepage.DepositActivity;
import cn.cyronor.qianyuan.carwash.bean.deposit.DepositSatate;
import cn.cyronor.qianyuan.carwash.bean.orderBean.DepositTxBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class MyDepositActivity extends BaseActivity2 {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_no_deposit)
    TextView tvNoDeposit;
    @BindView(R.id.tv_ok_deposit)
    TextView tvOkDeposit;
    @BindView(R.id.tv_go_recharge)
    TextView tvGoRecharge;
    @BindView(R.id.tv_how_mush_deposit)
    TextView tvHowMushDeposit;
    @BindView(R.id.tv_go_refund)
    TextView tvGoRefund;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Holds the most recent deposit-state reply.
     */
    DepositSatate depositSatate;

    @Override
    protected int getResourceId() {
        return R.layout.activity_my_deposit;
    }

    @Override
    protected void initData() {
        super.initData();
        // Loads the deposit state after the base class's own data setup.
        netDepositState();
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    private void netDepositState() {

        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.DepositState)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("netDepositState", response.body());
                        depositSatate = JSON.parseObject(response.body(), DepositSatate.class);
                        // ret 200 with data msgcode 0 selects the paid layout and any other
                        // msgcode selects the unpaid one; a non-200 ret only shows the top-level
                        // msg and leaves visibility as the layout defines it.
                        if (depositSatate.getRet() == 200) {
                            if (depositSatate.getData().getMsgcode() == 0) {//已经交了押金
                                tvNoDeposit.setVisibility(View.GONE);
                                tvGoRecharge.setVisibility(View.GONE);
                                tvOkDeposit.setVisibility(View.VISIBLE);
                                tvGoRefund.setVisibility(View.VISIBLE);
                            } else {
                                tvNoDeposit.setVisibility(View.VISIBLE);
                                tvGoRecharge.setVisibility(View.VISIBLE);
                                tvOkDeposit.setVisibility(View.GONE);
                                tvGoRefund.setVisibility(View.GONE);
                            }
                        } else {
                            T.showShort(MyApp.getInstance(), depositSatate.getMsg());
                        }
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.tv_go_recharge, R.id.tv_go_refund})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_go_recharge:
                // Shows a short toast and then starts DepositActivity, building the Intent from
                // the application instance.
                T.showShort(MyApp.getInstance(), "去充值");

                Intent intent = new Intent(MyApp.getInstance(), DepositActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_go_refund:
                T.showShort(MyApp.getInstance(), "申请退款");
                // Sends the refund request straight away after the toast, with no confirmation
                // step.
                netDepositTx();
                break;
        }
    }
    /**
     * Holds the most recent refund-request reply.
     */
    DepositTxBean depositTxBean;
    private void netDepositTx() {
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.DepositTx)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        depositTxBean = JSON.parseObject(response.body(), DepositTxBean.class);
                        // Same two-level check as the state request: ret 200 and msgcode 0 mean
                        // the request was accepted, which closes the screen; otherwise data's msg
                        // or the top-level msg is shown.
                        if (depositTxBean.getRet() == 200) {
                            if (depositTxBean.getData().getMsgcode() == 0) {
                                T.showShort(MyApp.getInstance(), "已成功提交提现申请,等待后台审核");
                                finish();
                            } else {
                                T.showShort(MyApp.getInstance(), depositTxBean.getData().getMsg());
                            }
                        } else {
                            T.showShort(MyApp.getInstance(), depositTxBean.getMsg());
                        }
                    }
                });
    }

}
