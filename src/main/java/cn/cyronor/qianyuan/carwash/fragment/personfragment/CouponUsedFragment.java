/*
 * Shows the user's coupons fetched with status 2 in a pull-to-refresh list. Both onResume and the
 * swipe listener call netWordCouponUsed, which posts the user id and status to the coupon-list
 * endpoint and parses the reply into the shared quanBean field. Only when ret is 200 and msgcode
 * is 0 does setRvCouponList build a new adapter over quanBean's items. Any other reply shows a
 * short toast with the server message. The two view fields are filled by the generated binding
 * class from the fragment_coupon_used layout.
 */
package cn.cyronor.qianyuan.carwash.fragment.personfragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.bean.QuanBean;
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


public class CouponUsedFragment extends BaseFragment2 {
    @BindView(R.id.rv_used)
    RecyclerView rvUsed;

    @BindView(R.id.sw_pull)
    SwipeRefreshLayout swPull;

    /**
     * Holds the last parsed reply and is replaced on every successful request. setRvCouponList
     * reads it, so that method must run only after a reply with msgcode 0 has been stored.
     */
    QuanBean quanBean;
    /**
     * Rebuilt from scratch on every successful load rather than updated in place.
     */
    CommonAdapter<QuanBean.DataBeanX.DataBean> commonAdapter;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_coupon_used;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so the list is fetched again each time the fragment comes
        // back to the foreground.
        netWordCouponUsed();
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
                // The spinner stays on for 3000 ms. Then the request is sent and the spinner is
                // turned off straight away, without waiting for the reply.
                swPull.setRefreshing(true);
                // A Handler built with no arguments posts to the current thread's looper, which is
                // the UI thread for refresh callbacks.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        netWordCouponUsed();
                        swPull.setRefreshing(false);
                    }
                }, 3000);
            }
        });
    }

    /**
     * 已使用的优惠券
     */
    private void netWordCouponUsed() {
        // Tagging the request with the fragment lets OkGo cancel it by that tag. Status 2 selects
        // which coupons this list shows.
        OkGo
                .<String>post(UrlRes.HOME_URL + UrlRes.CouponList)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .params("status", 2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("已使用", response.body());
                        quanBean = JSON.parseObject(response.body(), QuanBean.class);
                        // The reply is checked at two levels, ret at the top level and msgcode
                        // inside data, and both must pass before rows are drawn.
                        if (quanBean.getRet() == 200) {
                            // The loading dialog is closed on either ret branch, but not when
                            // msgcode alone fails.
                            ViewUtils.cancelLoadingDialog();
                            if (quanBean.getData().getMsgcode() == 0) {
                                setRvCouponList();

                            } else {
                                T.showShort(MyApp.getInstance(), quanBean.getData().getMsg());
                            }
                        } else {
                            ViewUtils.cancelLoadingDialog();
                            // Reads "msg" straight from the raw body and falls back to an empty
                            // string when the key is absent.
                            T.showShort(MyApp.getInstance(), JSONUtils.getString(response.body(), "msg", ""));
                        }
                    }

                });
    }

    private void setRvCouponList() {
        rvUsed.setLayoutManager(new LinearLayoutManager(getContext()));
        commonAdapter = new CommonAdapter<QuanBean.DataBeanX.DataBean>(getContext(), R.layout.item_recycle_coupon_used, quanBean.getData().getData()) {
            @Override
            protected void convert(ViewHolder holder, QuanBean.DataBeanX.DataBean dataBean, int position) {
                // Every row gets the same fixed title. The hint embeds min_amount, so 50 gives
                // "实际支付满50 元使用".
                holder.setText(R.id.coupon_name, "洗车优惠券");
                holder.setText(R.id.coupon_hint, "实际支付满" + dataBean.getMin_amount() + " 元使用");
                // The validity period is shown as the raw begin and end values joined by a spaced
                // separator.
                holder.setText(R.id.data_time, dataBean.getYouxiao_begin() + "   至   " + dataBean.getYouxiao_end());
                holder.setText(R.id.reduce_money, dataBean.getJine());
            }
        };
        rvUsed.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
    }
}
