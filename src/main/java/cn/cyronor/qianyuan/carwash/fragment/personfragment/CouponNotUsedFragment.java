/*
 * Lists the user's coupons requested with status 1. onResume and the swipe-to-refresh handler both
 * call netWordCoupon, which posts user_id and status and parses the reply into myCouponBean and
 * couponData. When ret is 200 and msgcode is 0, setRvCouponList builds a new adapter over
 * myCouponBean's list. Other replies and network errors leave the current list untouched and show
 * a message.
 */
package cn.cyronor.qianyuan.carwash.fragment.personfragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.bean.QuanBean;
import cn.cyronor.qianyuan.carwash.bean.UserCenter.MyCouponBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseFragment2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.JSONUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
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
 * 优惠券未使用
 */
public class CouponNotUsedFragment extends BaseFragment2 {


    @BindView(R.id.rv_not_used)
    RecyclerView rvNotUsed;
    @BindView(R.id.sw_pull)
    SwipeRefreshLayout swPull;
    /**
     * Replaced with a new instance on every list rebuild.
     */
    CommonAdapter<MyCouponBean.DataBeanX.DataBean> commonAdapter;
    MyCouponBean myCouponBean;
    /**
     * Second parse of the same reply: the "data" object is read out as a string and parsed on its
     * own into this type.
     */
    MyCouponBean.DataBeanX couponData;
    QuanBean quanBean;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_coupon_notused;
    }

    /**
     * Only delegates to the base class; this fragment ties no reload to visibility changes.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    @Override
    public void onResume() {
        // Reloads every time the fragment resumes, before the base onResume runs.
        netWordCoupon();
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
                // The spinner shows for 3000 ms, then the reload is started and the spinner is
                // stopped at once; the list updates later, when the asynchronous reply arrives.
                swPull.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 这里是主线程
                        netWordCoupon();
                        swPull.setRefreshing(false);
                    }
                }, 3000);
            }
        });

    }

    private void netWordCoupon() {
        // Each branch of both callbacks closes this loading dialog.
        ViewUtils.createLoadingDialog(getActivity());
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.CouponList)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .params("status", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        myCouponBean = JSON.parseObject(response.body(), MyCouponBean.class);
                        couponData = JSON.parseObject(JSONUtils.getString(response.body(), "data", ""), MyCouponBean.DataBeanX.class);
                        // ret 200 with msgcode 0 shows the list; ret 200 with another msgcode
                        // shows a fixed message; any other ret shows the top-level "msg" string
                        // read from the raw body.
                        if (myCouponBean.getRet() == 200) {
                            ViewUtils.cancelLoadingDialog();//关闭加载对话框
                            int code = myCouponBean.getData().getMsgcode();
                            if (code == 0) {
                                L.e("CouponNotUsed10", myCouponBean.getData().getData().get(0).getId());
                                L.e("CouponNotUsed10", couponData.getData().get(0).getId());
                                setRvCouponList();
                            } else {
                                T.showShort(MyApp.getInstance(), "没有该状态列表了");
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
     * Builds a fresh layout manager and adapter from myCouponBean's list each time, so the rows
     * show exactly the latest good reply.
     */
    private void setRvCouponList() {
        rvNotUsed.setLayoutManager(new LinearLayoutManager(getContext()));
        commonAdapter = new CommonAdapter<MyCouponBean.DataBeanX.DataBean>(getContext(), R.layout.item_recycle_coupon_not_used, myCouponBean.getData().getData()) {
            @Override
            protected void convert(ViewHolder holder, MyCouponBean.DataBeanX.DataBean data, int position) {
                // Every row gets the same fixed title; only the hint, date range and amount come
                // from the coupon.
                holder.setText(R.id.coupon_name, "洗车优惠券");
                // For a min_amount of 50 the hint reads "实际支付满50 元使用".
                holder.setText(R.id.coupon_hint, "实际支付满" + data.getMin_amount() + " 元使用");
                // Start and end are joined with three spaces on each side of 至.
                holder.setText(R.id.data_time, data.getYouxiao_begin() + "   至   " + data.getYouxiao_end());
                holder.setText(R.id.reduce_money, data.getJine());
            }
        };
        rvNotUsed.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
    }
}
