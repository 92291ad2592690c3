/*
 * Lists the user's coupons requested with status 3, in the same way as the not-used coupon list
 * but with its own layouts. Each onResume and each swipe refresh calls netWordCouponOver. A reply
 * with ret 200 and msgcode 0 makes setRvCouponList build a fresh adapter over myCouponBean's list.
 * Other replies and network errors keep the current list and show a message.
 */
package cn.cyronor.qianyuan.carwash.fragment.personfragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.bean.UserCenter.MyCouponBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseFragment2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.JSONUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;
import cn.cyronor.qianyuan.carwash.utils.pulltoRefresh.ViewUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;


/**
 * 优惠券已失效
 */
public class CouponOverdueFragment extends BaseFragment2 {


    @BindView(R.id.rv_overdue)
    RecyclerView rvOverdue;
    @BindView(R.id.sw_pull)
    SwipeRefreshLayout swPull;
    CommonAdapter<MyCouponBean.DataBeanX.DataBean> commonAdapter;
    /**
     * Holds the last parsed reply; the adapter is built over its data list.
     */
    MyCouponBean myCouponBean;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_coupon_overdue;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    @Override
    public void onResume() {
        // Reloads on every resume, before the base onResume runs.
        netWordCouponOver();
        super.onResume();
    }

    @Override
    public void initListener() {
        super.initListener();
        swPull.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swPull.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swPull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is forced on and kept for 3000 ms; then the reload starts and the
                // spinner is cleared in the same step, without waiting for the reply.
                swPull.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 这里是主线程
                        netWordCouponOver();
                        swPull.setRefreshing(false);
                    }
                }, 3000);
            }
        });
    }

    /**
     * Both ret branches close the dialog and show the server message; a network failure closes it
     * and says so.
     */
    private void netWordCouponOver() {
        // Only the callbacks below close this dialog; nothing else in the class does.
        ViewUtils.createLoadingDialog(getActivity());
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.CouponList)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .params("status", 3)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        myCouponBean = JSON.parseObject(response.body(), MyCouponBean.class);
                        // Only ret 200 together with msgcode 0 rebuilds the list; with another
                        // msgcode data.msg is shown instead.
                        if (myCouponBean.getRet() == 200) {
                            ViewUtils.cancelLoadingDialog();//关闭加载对话框
                            int code = myCouponBean.getData().getMsgcode();
                            if (code == 0) {
                                setRvCouponList();
                            } else {
                                T.showShort(MyApp.getInstance(), myCouponBean.getData().getMsg());
                            }
                        } else {
                            ViewUtils.cancelLoadingDialog();//关闭加载对话框
                            T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ViewUtils.cancelLoadingDialog();//关闭加载对话框
                        T.showShort(MyApp.getInstance(), "网络错误,请检查网络是否连接");
                    }
                });
    }

    /**
     * Creates a new layout manager and adapter each time instead of refreshing the old one, so the
     * rows always match the latest good reply.
     */
    private void setRvCouponList() {
        rvOverdue.setLayoutManager(new LinearLayoutManager(getContext()));
        commonAdapter = new CommonAdapter<MyCouponBean.DataBeanX.DataBean>(getContext(), R.layout.item_recycle_coupon_overdue, myCouponBean.getData().getData()) {
            @Override
            protected void convert(ViewHolder holder, MyCouponBean.DataBeanX.DataBean data, int position) {
                // Fixed title for every row, whatever the coupon.
                holder.setText(R.id.coupon_name, "洗车优惠券");
                holder.setText(R.id.coupon_hint, "实际支付满" + data.getMin_amount() + " 元使用");
                // Validity start and end are joined by "   至   ".
                holder.setText(R.id.data_time, data.getYouxiao_begin() + "   至   " + data.getYouxiao_end());
                // The getJine() value goes to setText as is, with no unit added.
                holder.setText(R.id.reduce_money, data.getJine());
            }
        };
        rvOverdue.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
    }
}
