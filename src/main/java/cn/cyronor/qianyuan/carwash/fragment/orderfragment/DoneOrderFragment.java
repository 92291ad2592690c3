/*
 * Lists orders fetched with status 4 in a non-scrolling RecyclerView, switching between that list
 * and a no-data text. Every onResume and every pull-to-refresh calls netWordDoneOrder. That method
 * shows a loading dialog, posts user_id and status, parses the reply into orderListBean and, on
 * success, rebuilds the adapter through setRvOrder. Each row opens its order details, and its
 * comment button opens either an evaluation form or the existing review, depending on whether
 * user_pinglun is empty. orderListBean is shared state: the adapter rows and both click listeners
 * read it by position.
 */
package cn.cyronor.qianyuan.carwash.fragment.orderfragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.activity.ordermanagement.GoodsEvaluateActivity;
import cn.cyronor.qianyuan.carwash.activity.ordermanagement.OrderDetailsActivity;
import cn.cyronor.qianyuan.carwash.activity.ordermanagement.PingJiaActivity;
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

public class DoneOrderFragment extends BaseFragment {


    @BindView(R.id.rv_done)
    RecyclerView rvDone;
    @BindView(R.id.tv_not_data)
    TextView tvNotData;
    /**
     * Replaced on every fetch. The row and button listeners look orders up in it by position, so
     * it must hold the same list the current adapter was built from.
     */
    OrderListBean orderListBean;
    /**
     * Created anew on each successful fetch rather than updated in place.
     */
    private CommonAdapter<OrderListBean.DataBeanX.DataBean> adapter;
    @BindView(R.id.tv_push)
    TwinklingRefreshLayout tvPush;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_done_order;
    }

    /**
     * Starts in the empty state; the list becomes visible only after a fetch returns ret 200 with
     * msgcode 0.
     */
    @Override
    public void initData() {
        super.initData();
        tvNotData.setVisibility(View.VISIBLE);
        rvDone.setVisibility(View.GONE);
    }

    /**
     * The fetch is started before super.onResume() and runs on every resume, so coming back from
     * any screen opened here reloads the list.
     */
    @Override
    public void onResume() {
        netWordDoneOrder();
        super.onResume();
    }

    private void netWordDoneOrder() {
        // One loading dialog is opened per call, and every reply path below closes it with
        // cancelLoadingDialog: success, a non-200 ret and onError.
        ViewUtils.createLoadingDialog(getActivity());
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.OrderList)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .params("status", 4)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViewUtils.cancelLoadingDialog();

                        orderListBean = JSON.parseObject(response.body(), OrderListBean.class);
                        // ret 200 with msgcode 0 shows the list. ret 200 with any other msgcode
                        // shows the no-data text without a toast. Any other ret also shows the
                        // no-data text and toasts the server's msg.
                        if (orderListBean.getRet() == 200) {
                            if (orderListBean.getData().getMsgcode() == 0) {
                                tvNotData.setVisibility(View.GONE);
                                rvDone.setVisibility(View.VISIBLE);
                                setRvOrder();
                            } else {
                                tvNotData.setVisibility(View.VISIBLE);
                                rvDone.setVisibility(View.GONE);
                            }
                        } else {
                            ViewUtils.cancelLoadingDialog();
                            tvNotData.setVisibility(View.VISIBLE);
                            rvDone.setVisibility(View.GONE);
                            T.showShort(MyApp.getInstance(), orderListBean.getMsg());
                        }
                    }

                    // A failed request hides the list and shows the no-data text plus a fixed
                    // network-error toast, so an earlier list is not left on screen.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ViewUtils.cancelLoadingDialog();
                        tvNotData.setVisibility(View.VISIBLE);
                        rvDone.setVisibility(View.GONE);
                        T.showShort(MyApp.getInstance(), "网络错误,请检查网络");
                    }
                });
    }

    /**
     * Builds a fresh layout manager and adapter over orderListBean's order list. Any exception
     * thrown while building is printed and swallowed, so the list view stays visible with whatever
     * adapter it already had.
     */
    private void setRvOrder() {
        try {
            // canScrollVertically returns false, so the list never scrolls on its own and vertical
            // drags are left to the enclosing views.
            rvDone.setLayoutManager(new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // The adapter takes the list from orderListBean directly; convert writes each order's
            // fields into the item_recycle_done_history row ids.
            adapter = new CommonAdapter<OrderListBean.DataBeanX.DataBean>(getContext(), R.layout.item_recycle_done_history, orderListBean.getData().getData()) {
                @Override
                protected void convert(ViewHolder holder, OrderListBean.DataBeanX.DataBean dataBean, int position) {
                    holder.setText(R.id.tv_what_service, dataBean.getService());
                    holder.setText(R.id.tv_tel, dataBean.getJishi_name() + "    " + dataBean.getJishi_tel());
                    holder.setText(R.id.tv_address, dataBean.getAddress());
                    holder.setText(R.id.tv_order_number, dataBean.getOrder_sn());
                    holder.setText(R.id.tv_datatime, dataBean.getTime());
                    holder.setText(R.id.tv_go_comment, "评价服务");
                    // The paid-amount line is written when fee is non-empty. Otherwise it is
                    // cleared, so a recycled view keeps no previous text.
                    if (!dataBean.getFee().isEmpty()) {
                        holder.setText(R.id.how_money, "实付 : ￥ " + dataBean.getFee() + "  元");
                    } else {
                        holder.setText(R.id.how_money, "");
                    }
                    // The listener uses the position captured when the row was bound. Before
                    // opening the next screen, it restyles the button with the wane_but_shape
                    // background and red text.
                    holder.setOnClickListener(R.id.tv_go_comment, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.setBackgroundRes(R.id.tv_go_comment, R.drawable.wane_but_shape);
                            holder.setTextColor(R.id.tv_go_comment, ContextCompat.getColor(MyApp.getInstance(), R.color.red));
                            // An empty user_pinglun selects GoodsEvaluateActivity, which gets
                            // order_id, end1 and end2. Otherwise PingJiaActivity gets time,
                            // fenshu, user_name, user_pinglun and jishi_huifu to display.
                            if (orderListBean.getData().getData().get(position).getUser_pinglun().isEmpty()) {
                                Intent intent = new Intent(MyApp.getInstance(), GoodsEvaluateActivity.class);
                                intent.putExtra("orderId", orderListBean.getData().getData().get(position).getOrder_id());
                                intent.putExtra("end1",orderListBean.getData().getData().get(position).getEnd1());
                                intent.putExtra("end2",orderListBean.getData().getData().get(position).getEnd2());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(MyApp.getInstance(), PingJiaActivity.class);
                                intent.putExtra("time", orderListBean.getData().getData().get(position).getTime());
                                intent.putExtra("fenshu", orderListBean.getData().getData().get(position).getFenshu());
                                intent.putExtra("name", orderListBean.getData().getData().get(position).getUser_name());
                                intent.putExtra("userping", orderListBean.getData().getData().get(position).getUser_pinglun());
                                intent.putExtra("jihui", orderListBean.getData().getData().get(position).getJishi_huifu());
                                startActivity(intent);
                            }

                        }
                    });
                }

            };
            // setRvClickListen must run after the new adapter is created, because it registers on
            // the adapter field, which holds the new instance only from that point.
            rvDone.setAdapter(adapter);
            setRvClickListen();
            // Tells the freshly set adapter to draw all rows from the current list.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A row tap opens OrderDetailsActivity with that row's order_id; a long press returns false,
     * so it is not consumed.
     */
    private void setRvClickListen() {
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

        // Pull-down shows a RefreshHeader and triggers a refresh. Load-more is enabled but only
        // starts on a pull, and the bottom overscroll effect is hidden.
        tvPush.setHeaderView(new RefreshHeader(getContext()));
        tvPush.setEnableLoadmore(true);
        tvPush.setAutoLoadMore(false);
        tvPush.setOverScrollBottomShow(false);
        tvPush.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // After a 2000 ms delay this starts a new fetch and ends the refresh animation at
                // once, without waiting for the reply; the fetch's own loading dialog covers the
                // wait.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        netWordDoneOrder();
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
            }


            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                // Load-more fetches nothing. Posting with a delay of 0 ends the load-more state on
                // a later pass of the main thread's message loop rather than inside this callback.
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
