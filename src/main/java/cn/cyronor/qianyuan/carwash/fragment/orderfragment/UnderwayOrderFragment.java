/*
 * Shows the orders for the user id in MyApp.UserId that the server returns for status 3, with a
 * no-data text view as the fallback. Every resume and every delayed pull-down refresh posts the
 * order-list request. A reply with ret 200 and msgcode 0 is stored in orderListBean, and the
 * adapter is rebuilt over its inner data list. Any other reply, or a network error, hides the list
 * and shows the text. Tapping a row reads that row's order id from the same stored bean by
 * position and opens the order details screen.
 */
package cn.cyronor.qianyuan.carwash.fragment.orderfragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.activity.ordermanagement.OrderDetailsActivity;
import cn.cyronor.qianyuan.carwash.bean.OrderListBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseFragment;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;
import cn.cyronor.qianyuan.carwash.utils.pulltoRefresh.RefreshHeader;
import cn.cyronor.qianyuan.carwash.utils.pulltoRefresh.ViewUtils;

import com.alibaba.fastjson.JSON;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 进行中订单
 */

public class UnderwayOrderFragment extends BaseFragment {
    /**
     * Filled in by UnderwayOrderFragment_ViewBinding from the inflated layout, and set back to
     * null by its unbind.
     */
    @BindView(R.id.rv_underway)
    RecyclerView rvUnderway;
    /**
     * Holds the last parsed order-list reply. The adapter rows come from its data list, and the
     * click handler reads the order id from it at click time.
     */
    OrderListBean orderListBean;
    @BindView(R.id.tv_not_data)
    TextView tvNotData;
    /**
     * Its header and listeners are set up in initListener.
     */
    @BindView(R.id.tv_push)
    TwinklingRefreshLayout tvPush;//刷新控件

    @Override
    public int getLayoutResID() {
        // The layout must contain rv_underway, tv_not_data and tv_push, or the binding lookup
        // fails.
        return R.layout.fragment_underway_order;
    }

    @Override
    public void initData() {
        // Starts in the empty state, with the list hidden and the no-data text shown, until a
        // reply with data arrives.
        super.initData();
        rvUnderway.setVisibility(View.GONE);
        tvNotData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        // The list is fetched again on every resume, so coming back from the details screen
        // reloads it. The request starts before super.onResume().
        netWordInServiceOrder();
        super.onResume();
    }

    /***
     * 请求服务中的订单列表
     */
    private void netWordInServiceOrder() {
        // Every callback path below calls cancelLoadingDialog, so the dialog opened here is closed
        // whatever the outcome.
        ViewUtils.createLoadingDialog(getActivity());
        // Posts user_id and status 3 to the order-list endpoint. The request is tagged with this
        // fragment.
        OkGo.<String>post(UrlRes.HOME_URL+UrlRes.OrderList)
                .tag(this)
                .params("user_id",MyApp.UserId)
                .params("status",3)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViewUtils.cancelLoadingDialog();
                        // fastjson parses the body into the field, which replaces any earlier
                        // reply.
                        orderListBean = JSON.parseObject(response.body(),OrderListBean.class);
                        // Two checks apply: ret 200 at the top level, then msgcode 0 inside data,
                        // and the list is shown only when both pass. For example, ret 200 with
                        // msgcode 1 shows the no-data text.
                        if (orderListBean.getRet()==200){
                            if (orderListBean.getData().getMsgcode()==0){
                                rvUnderway.setVisibility(View.VISIBLE);
                                tvNotData.setVisibility(View.GONE);
                                setRvOrder();
                            }else {
                                rvUnderway.setVisibility(View.GONE);
                                tvNotData.setVisibility(View.VISIBLE);
                            }
                        }else {
                            // A ret other than 200 shows the empty state without any message to
                            // the user.
                            ViewUtils.cancelLoadingDialog();
                            rvUnderway.setVisibility(View.GONE);
                            tvNotData.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network failure the empty state is shown with a short toast asking
                        // the user to check the network.
                        ViewUtils.cancelLoadingDialog();
                        rvUnderway.setVisibility(View.GONE);
                        tvNotData.setVisibility(View.VISIBLE);
                        T.showShort(MyApp.getInstance(),"网络错误,请检查网络");
                    }
                });
    }

    /**
     * Rebuilt on each successful load. setRvClickListen dereferences it, so it is called only
     * after the assignment below.
     */
    private CommonAdapter<OrderListBean.DataBeanX.DataBean> adapter;
    /**
     * Called only from the msgcode 0 branch, after the list has been made visible.
     */
    private void setRvOrder() {
        try {
            // The override returns false from canScrollVertically, so the RecyclerView itself
            // never scrolls vertically.
            rvUnderway.setLayoutManager(new LinearLayoutManager(getContext()){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Built over the stored reply's inner data list, with each row inflated from
            // item_recycle_under_history.
            adapter = new CommonAdapter<OrderListBean.DataBeanX.DataBean>(getContext(),R.layout.item_recycle_under_history, orderListBean.getData().getData()) {
                @Override
                protected void convert(ViewHolder holder, OrderListBean.DataBeanX.DataBean dataBean, int position) {
                    holder.setText(R.id.tv_what_service, dataBean.getService());
                    // getJishi_name and getJishi_tel share one text view, separated by four
                    // spaces.
                    holder.setText(R.id.tv_tel, dataBean.getJishi_name()+"    "+dataBean.getJishi_tel());
                    holder.setText(R.id.tv_address, dataBean.getAddress());
                    holder.setText(R.id.tv_order_number, dataBean.getOrder_sn());
                    // Concatenating with an empty string hands setText a String, whatever type
                    // getTime returns.
                    holder.setText(R.id.tv_datatime, dataBean.getTime()+"");
                    // Every row in this list gets the same fixed status label.
                    holder.setText(R.id.ti_shi, "服务中");
                    // The paid amount is set when fee is non-empty; otherwise the line is cleared,
                    // so a recycled holder keeps no earlier order's amount.
                    if (!dataBean.getFee().isEmpty()){
                        holder.setText(R.id.how_money,"实付 : ￥ "+dataBean.getFee()+"  元");
                    }else {
                        holder.setText(R.id.how_money,"");
                    }

                }
            };
            // The click listener is attached after setAdapter, and then notifyDataSetChanged asks
            // the new adapter to bind its rows.
            rvUnderway.setAdapter(adapter);
            setRvClickListen();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any exception raised while building the list is printed and swallowed, and the list
            // stays visible as the caller set it.
            e.printStackTrace();
        }
    }

    /***
     * 订单点击事件
     */
    private void setRvClickListen() {
        // position indexes into orderListBean's current data list. A successful reload rebuilds
        // the adapter from that same list, so rows and clicks stay in step.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(MyApp.getInstance(), OrderDetailsActivity.class);
                // OrderDetailsActivity receives only the order id, under the key orderId.
                intent.putExtra("orderId",orderListBean.getData().getData().get(position).getOrder_id());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        // Uses RefreshHeader as the pull-down header. Load-more is allowed but never starts by
        // itself, and the bottom overscroll is hidden.
        tvPush.setHeaderView(new RefreshHeader(getContext()));
        tvPush.setEnableLoadmore(true);//这个属性是是否支持上拉加载
        tvPush.setAutoLoadMore(false);
        tvPush.setOverScrollBottomShow(false);
        tvPush.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // After 2000 ms the request starts and the refresh indicator closes straight away,
                // without waiting for the reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        netWordInServiceOrder();
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more fetches nothing. The runnable, posted with no delay, just closes the
                // load-more indicator.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }
        });
    }


}
