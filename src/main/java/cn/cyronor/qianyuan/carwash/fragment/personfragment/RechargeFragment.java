/*
 * Lists the user's top-up records, following the same flow as the spending list. initData posts
 * the user id to the recharge-record endpoint and parses the reply into rechargeListBean. When ret
 * is 200 and msgcode is 0, setData binds the records to item_recharge_list rows; otherwise a toast
 * shows the nested or top-level message. Each row shows the payment value, a formatted paid time
 * and the amount with a plus sign.
 */
package cn.cyronor.qianyuan.carwash.fragment.personfragment;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.bean.RechargeListBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseFragment;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;
import cn.cyronor.qianyuan.carwash.utils.pulltoRefresh.StringUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 充值明细
 * */
public class RechargeFragment extends BaseFragment {
    @BindView(R.id.rv_recharge)
    RecyclerView rvRecharge;
    private FragmentManager manager;
    private RechargeListBean rechargeListBean;
    private CommonAdapter<RechargeListBean.DataBeanX.DataBean> adapter;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_recharge;
    }

    @Override
    public void initData() {
        super.initData();

        // Single fetch per initData; there is no refresh path.
        netWordRecharge();
    }

    private void netWordRecharge() {
        OkGo
                .<String>post(UrlRes.HOME_URL + UrlRes.RECHARGE_record)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        rechargeListBean = JSON.parseObject(response.body(), RechargeListBean.class);
                        // Rows are drawn only when both the top-level ret and the nested msgcode
                        // succeed.
                        if (rechargeListBean.getRet() == 200) {
                            if (rechargeListBean.getData().getMsgcode() == 0) {
                                setData();
                            } else {
                                T.showShort(MyApp.getInstance(), rechargeListBean.getData().getMsg());
                            }
                        } else {
                            // Falls back to the top-level msg when ret is not 200.
                            T.showShort(MyApp.getInstance(), rechargeListBean.getMsg());
                        }
                    }
                });
    }

    private void setData() {
        // Exceptions while wiring the adapter are printed and ignored, leaving the list unchanged.
        try {
            rvRecharge.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new CommonAdapter<RechargeListBean.DataBeanX.DataBean>(getContext(), R.layout.item_recharge_list, rechargeListBean.getData().getData()) {
                @Override
                protected void convert(ViewHolder holder, RechargeListBean.DataBeanX.DataBean dataBean, int position) {
                  holder.setText(R.id.tv_name, dataBean.getPayment());
                    // paid_time goes through StringUtils.getStrTime3 before display, unlike the
                    // spending list, which shows its time raw.
                    holder.setText(R.id.tv_time, StringUtils.getStrTime3(dataBean.getPaid_time()));
                    // Always prefixes "+", so "100.00" shows "+100.00". Because Java string
                    // concatenation turns null into "null", a null amount shows "+null".
                    holder.setText(R.id.tv_money,"+"+ dataBean.getAmount());
                }

            };
            rvRecharge.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
