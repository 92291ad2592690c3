/*
 * Shows the user's orders requested with status 2 as a list, or an empty-state text in its place
 * when there is nothing to show. Each onResume and each pull-to-refresh calls
 * netWordWaitServiceOrder. That method posts user_id and status, parses the reply into the shared
 * orderListBean field and, on a good reply, has setRvOrder build a fresh adapter over that bean's
 * list. Tapping a row or its tv_see view opens OrderDetailsActivity with the row's order id under
 * "orderId". Every one of these paths touches the bound views, so they must already be bound when
 * the paths run.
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
 * 待服务订单
 */

public class WaitServiceOrderFragment extends BaseFragment {

    @BindView(R.id.rv_wait_pay)
    RecyclerView rvWaitPay;
    @BindView(R.id.tv_not_data)
    TextView tvNotData;
    /**
     * Pull-to-refresh container around the list; initListener sets up its header and its refresh
     * and load-more handlers.
     */
    @BindView(R.id.tv_push)
    TwinklingRefreshLayout tvPush;
    private int type = 1;
    private CommonAdapter<OrderListBean.DataBeanX.DataBean> adapter;
    /**
     * Holds the last parsed order-list reply; setRvOrder builds the adapter from its list, and the
     * row click listener reads order ids from it by position.
     */
    OrderListBean orderListBean;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_waitpay_order;
    }

    @Override
    public void initData() {
        super.initData();
        // The fragment starts in the empty state, and only a reply with ret 200 and msgcode 0
        // swaps in the list.
        rvWaitPay.setVisibility(View.GONE);
        tvNotData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so coming back from the details screen fetches the list again.
        netWordWaitServiceOrder();
        super.onResume();
    }

    private void netWordWaitServiceOrder() {
        // The loading dialog opened here is closed on every callback path below, success or error.
        ViewUtils.createLoadingDialog(getActivity());
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.OrderList)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .params("status", 2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViewUtils.cancelLoadingDialog();//关闭加载对话框
                        orderListBean = JSON.parseObject(response.body(), OrderListBean.class);
                        // Two-level check: ret 200 with data.msgcode 0 shows the list; ret 200
                        // with another msgcode shows the empty state and data.msg; any other ret
                        // shows the empty state and the top-level msg.
                        if (orderListBean.getRet() == 200) {
                            if (orderListBean.getData().getMsgcode() == 0) {
                                rvWaitPay.setVisibility(View.VISIBLE);
                                tvNotData.setVisibility(View.GONE);
                                setRvOrder();
                            } else {
                                rvWaitPay.setVisibility(View.GONE);
                                tvNotData.setVisibility(View.VISIBLE);
                                T.showShort(MyApp.getInstance(), orderListBean.getData().getMsg());
                            }
                        } else {
                            ViewUtils.cancelLoadingDialog();//关闭加载对话框
                            rvWaitPay.setVisibility(View.GONE);
                            tvNotData.setVisibility(View.VISIBLE);
                            T.showShort(MyApp.getInstance(), orderListBean.getMsg());
                        }
                    }

                    // Only closes the dialog and shows a fixed network message; view visibility is
                    // left unchanged, so a list shown earlier stays on screen.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ViewUtils.cancelLoadingDialog();
                        T.showShort(MyApp.getInstance(), "网络错误,请检查网络");
                    }
                });
    }

    /**
     * Builds a new layout manager and adapter on each successful reply instead of updating the old
     * adapter, then attaches the row click listener to that new adapter.
     */
    private void setRvOrder() {
        try {
            // Vertical scrolling is turned off in this layout manager, so the list never scrolls
            // vertically on its own.
            rvWaitPay.setLayoutManager(new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            adapter = new CommonAdapter<OrderListBean.DataBeanX.DataBean>(getContext(), R.layout.item_recycle_under_history, orderListBean.getData().getData()) {
                @Override
                protected void convert(ViewHolder holder, final OrderListBean.DataBeanX.DataBean dataBean, int position) {
                    holder.setText(R.id.tv_what_service, dataBean.getService());
                    // Only orders whose status string equals "1" get the name and phone line,
                    // joined by four spaces.
                    if (dataBean.getOrder_status().equals("1")) {
                        holder.setText(R.id.tv_tel, dataBean.getJishi_name() + "    " + dataBean.getJishi_tel());
                    }
                    holder.setText(R.id.tv_address, dataBean.getAddress());
                    // Appending "" turns the time value into a String for setText.
                    holder.setText(R.id.tv_datatime, dataBean.getTime() + "");
                    holder.setText(R.id.ti_shi, "待服务");
                    holder.setText(R.id.tv_order_number, dataBean.getOrder_sn());
                    // An empty fee clears the fee line, so a recycled row shows no earlier
                    // order's amount.
                    if (!dataBean.getFee().isEmpty()) {
                        // For a fee of "25" the line reads "实付 : ￥ 25  元".
                        holder.setText(R.id.how_money, "实付 : ￥ " + dataBean.getFee() + "  元");
                    } else {
                        holder.setText(R.id.how_money, "");
                    }
                    // The tv_see view inside each row opens the same details screen, with the same
                    // extra, as a tap on the whole row.
                    holder.setOnClickListener(R.id.tv_see, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyApp.getInstance(), OrderDetailsActivity.class);
                            intent.putExtra("orderId", dataBean.getOrder_id());
                            startActivity(intent);
                        }
                    });
                }
            };
            rvWaitPay.setAdapter(adapter);
            setRvClickListen();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRvClickListen() {
        // Looks up the tapped order by adapter position in orderListBean's list at the moment of
        // the click; long clicks return false, so they are not consumed.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(MyApp.getInstance(), OrderDetailsActivity.class);
                intent.putExtra("orderId", orderListBean.getData().getData().get(position).getOrder_id());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        // Load-more is enabled but never starts by itself, and the bottom overscroll is hidden;
        // the load-more handler below adds no rows.
        tvPush.setHeaderView(new RefreshHeader(getContext()));
        tvPush.setEnableLoadmore(true);
        tvPush.setAutoLoadMore(false);
        tvPush.setOverScrollBottomShow(false);
        tvPush.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // After a 2000 ms delay the reload is started and the header is closed right away,
                // because the request runs asynchronously; the list changes later, when the reply
                // arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //数据请求处更新数据
                        netWordWaitServiceOrder();

                        //刷新完毕
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Posting with a 0 ms delay ends load-more on the next pass of the message queue
                // without fetching anything.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新完毕
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }
        });
    }

}
