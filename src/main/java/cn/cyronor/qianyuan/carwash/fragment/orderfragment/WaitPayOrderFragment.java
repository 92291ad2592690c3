/*
 * Lists the orders for MyApp.UserId that the server returns for status 1. Each row can be sent to
 * payment or cancelled. Every resume and every delayed pull-down refresh posts the order-list
 * request. A reply with ret 200 and msgcode 0 is kept in orderListBean and the adapter is rebuilt
 * over its data list; anything else shows the no-data text. A row's pay button opens the order
 * submit screen with that row's details. Its cancel button posts the order id to the cancel
 * endpoint and, on msgcode 0, reloads the list. Tapping elsewhere on a row opens the order details
 * by position.
 */
package cn.cyronor.qianyuan.carwash.fragment.orderfragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.activity.homepage.OrderSubmitActivity;
import cn.cyronor.qianyuan.carwash.activity.ordermanagement.OrderDetailsActivity;
import cn.cyronor.qianyuan.carwash.bean.OrderListBean;
import cn.cyronor.qianyuan.carwash.bean.orderBean.CancelOrderBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseFragment;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.SPUtils;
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

/***
 * 待付款订单
 */

public class WaitPayOrderFragment extends BaseFragment {
    @BindView(R.id.rv_wait_pay)
    RecyclerView rvWaitPay;
    /**
     * Holds the last parsed order-list reply. The adapter rows and the row-click order ids both
     * come from it.
     */
    OrderListBean orderListBean;
    /**
     * Holds the last parsed cancel reply and is overwritten on each cancel.
     */
    CancelOrderBean cancelOrderBean;
    @BindView(R.id.tv_not_data)
    TextView tvNotData;
    ProgressDialog dialog;
    @BindView(R.id.tv_push)
    TwinklingRefreshLayout tvPush;//刷新控件

    @Override
    public int getLayoutResID() {
        // The layout must contain rv_wait_pay, tv_not_data and tv_push for the binding to succeed.
        return R.layout.fragment_waitpay_order;
    }

    @Override
    public void initData() {
        super.initData();
        // Starts in the empty state until a reply with data arrives.
        rvWaitPay.setVisibility(View.GONE);
        tvNotData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        // Reloads on every resume, which includes returning from the payment or details screens,
        // before super.onResume() runs.
        netWordWaitPayOrder();
        super.onResume();
    }

    /***
     * 请求待付款订单列表
     */
    private void netWordWaitPayOrder() {
        // onSuccess closes this dialog through ViewUtils directly, and onError closes it through
        // stopDialog.
        ViewUtils.createLoadingDialog(getActivity());
        // Posts user_id and status 1 to the same order-list endpoint, tagged with this fragment.
        OkGo.<String>post(UrlRes.HOME_URL+UrlRes.OrderList)
                .tag(this)
                .params("user_id",MyApp.UserId)
                .params("status",1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViewUtils.cancelLoadingDialog();
                        // The raw body and, below, the parsed msgcode are logged through L.e under
                        // the tag orderListBean.
                        L.e("orderListBean",response.body());
                        orderListBean = JSON.parseObject(response.body(),OrderListBean.class);
                        // Needs both ret 200 and msgcode 0 to show the list. For example, ret 200
                        // with msgcode 2 shows the no-data text.
                        if (orderListBean.getRet()==200){
                            L.e("orderListBean",orderListBean.getData().getMsgcode()+"");
                            if (orderListBean.getData().getMsgcode()==0){
                                rvWaitPay.setVisibility(View.VISIBLE);
                                tvNotData.setVisibility(View.GONE);
                                setRvOrder();
                            }else {
                                rvWaitPay.setVisibility(View.GONE);
                                tvNotData.setVisibility(View.VISIBLE);
                            }
                        }else {
                            // A ret other than 200 shows the empty state without any message to
                            // the user.
                            ViewUtils.cancelLoadingDialog();
                            rvWaitPay.setVisibility(View.GONE);
                            tvNotData.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network failure the empty state is shown with a toast asking the
                        // user to check the network.
                        stopDialog();
                        rvWaitPay.setVisibility(View.GONE);
                        tvNotData.setVisibility(View.VISIBLE);
                        T.showShort(MyApp.getInstance(),"网络错误,请检查网络");
                    }
                });
    }

    private CommonAdapter<OrderListBean.DataBeanX.DataBean> adapter;
    private int type = 1;
    /**
     * convert overwrites orderId and amount on every row bind, so they hold the last bound row's
     * values until a cancel tap sets orderId to the tapped row.
     */
    private String orderId;
    private String amount;
    private void setRvOrder() {
        try {
            rvWaitPay.setLayoutManager(new LinearLayoutManager(getContext()){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Built over the stored reply's inner data list, with rows inflated from
            // item_recycle_wait_history.
            adapter = new CommonAdapter<OrderListBean.DataBeanX.DataBean>(getContext(),R.layout.item_recycle_wait_history, orderListBean.getData().getData()) {
                @Override
                protected void convert(ViewHolder holder, final OrderListBean.DataBeanX.DataBean dataBean, int position) {
                    // Runs on each bind, so these two fields follow whichever row was bound most
                    // recently, not the row the user acts on.
                    orderId = dataBean.getOrder_id();
                    amount = dataBean.getAmount();
                    holder.setText(R.id.tv_what_service, dataBean.getService());
                    holder.setText(R.id.tv_address, dataBean.getAddress());
                    holder.setText(R.id.tv_order_number, dataBean.getOrder_sn());
                    holder.setText(R.id.tv_datatime, dataBean.getTime()+"");
                    // The fee is used as is, without an empty check. An empty fee leaves just the
                    // prefix and the currency suffix.
                    holder.setText(R.id.how_money,"实付 : ￥ "+dataBean.getFee()+"  元");
                    // The listener captures this row's bean, so payment uses the clicked row's
                    // data even when the orderId field holds another row.
                    holder.setOnClickListener(R.id.tv_go_pay, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Pay takes wane_but_shape with red text and cancel takes wane_but_hui
                            // with colorbackground text. The cancel handler swaps these two
                            // styles.
                            holder.setBackgroundRes(R.id.tv_go_pay, R.drawable.wane_but_shape);
                            holder.setTextColor(R.id.tv_go_pay, ContextCompat.getColor(MyApp.getInstance(),R.color.red));
                            holder.setBackgroundRes(R.id.tv_cancel, R.drawable.wane_but_hui);
                            holder.setTextColor(R.id.tv_cancel, ContextCompat.getColor(MyApp.getInstance(),R.color.colorbackground));
                            // The extras copy this row's address, time, service, user name with
                            // mobile, order id and amount for OrderSubmitActivity.
                            Intent intent = new Intent(MyApp.getInstance(), OrderSubmitActivity.class);
                            intent.putExtra("address", dataBean.getAddress());//详细地址
                            intent.putExtra("time", dataBean.getTime());//时间
                            // The car info is the car last picked on the search screen, read from
                            // SharedPreferences, not from the order.
                            intent.putExtra("carMsg", (String) SPUtils.get(MyApp.getInstance(),"carMsg",""));//车辆信息
                            intent.putExtra("carService", dataBean.getService());//服务项目
                            intent.putExtra("countMed", dataBean.getUser_name()+"    "+dataBean.getMobile());//联系人
                            intent.putExtra("orderId", dataBean.getOrder_id());//订单编号
                            intent.putExtra("amount", dataBean.getAmount());//订单价钱
                            startActivity(intent);
                        }
                    });
                    holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            type = 2;
                            // Marks cancel as the active button by giving it the style that pay
                            // had.
                            holder.setBackgroundRes(R.id.tv_go_pay, R.drawable.wane_but_hui);
                            holder.setTextColor(R.id.tv_go_pay, ContextCompat.getColor(MyApp.getInstance(),R.color.colorbackground));
                            holder.setBackgroundRes(R.id.tv_cancel, R.drawable.wane_but_shape);
                            holder.setTextColor(R.id.tv_cancel, ContextCompat.getColor(MyApp.getInstance(),R.color.red));
                            // orderId is set right before netCancelOrder because convert
                            // overwrites it on every bind. Without this line the request would
                            // carry the last bound row's id.
                            orderId = dataBean.getOrder_id();
                            netCancelOrder();
                        }
                    });
                }
            };
            // The item click listener is attached after setAdapter, and then notifyDataSetChanged
            // asks the adapter to bind its rows.
            rvWaitPay.setAdapter(adapter);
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
        // position indexes into orderListBean's current data list, which is the list the adapter
        // was last rebuilt from.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(MyApp.getInstance(), OrderDetailsActivity.class);
                // Only the order id goes to OrderDetailsActivity, under the key orderId.
                intent.putExtra("orderId",orderListBean.getData().getData().get(position).getOrder_id());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /***
     * 取消订单
     */
    private void netCancelOrder() {
        // Reads the orderId field, so callers must set it to the intended order first, as the
        // cancel button handler does.
        showDialog();
        // Cancels by order_id; a network failure closes the dialog and says so.
        OkGo.<String>post(UrlRes.HOME_URL+UrlRes.CancelOrder)
                .tag(this)
                .params("order_id",orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("CancelOrder",response.body());
                        // Checked at two levels. For example, ret 200 with msgcode 0 reloads the
                        // wait-pay list; ret 200 with another msgcode toasts data's msg; any other
                        // ret toasts the top-level msg. The dialog is stopped before each branch
                        // acts.
                        cancelOrderBean = JSON.parseObject(response.body(),CancelOrderBean.class);
                        if (cancelOrderBean.getRet()==200){
                            stopDialog();
                            if (cancelOrderBean.getData().getMsgcode()==0){
                                // The reload opens its own loading dialog once this one is closed.
                                netWordWaitPayOrder();
                            }else {
                                T.showShort(MyApp.getInstance(),cancelOrderBean.getData().getMsg());
                            }
                        }else {
                            stopDialog();
                            T.showShort(MyApp.getInstance(),cancelOrderBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        stopDialog();
                        T.showShort(MyApp.getInstance(),"网络错误,请检查网络");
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
                        netWordWaitPayOrder();
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more fetches nothing. The runnable, posted with no delay, only closes the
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

    /***
     * 显示加载dialog
     */
    protected void showDialog() {
        // showDialog and stopDialog wrap ViewUtils. The cancel flow and the list's error path use
        // them to open and close the loading dialog.
        ViewUtils.createLoadingDialog(getActivity());
    }

    /***
     * 关闭加载dialog
     */
    protected void stopDialog() {
        ViewUtils.cancelLoadingDialog();
    }

}
