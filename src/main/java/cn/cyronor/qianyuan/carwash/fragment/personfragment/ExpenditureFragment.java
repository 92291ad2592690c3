/*
 * Lists the user's spending records. initData sends one post with the user id to the
 * spending-record endpoint and parses the reply into expenditureListBean. When ret is 200 and
 * msgcode is 0, setData installs a fresh adapter over the record list using the shared
 * item_recharge_list row layout. Otherwise a toast shows either the nested or the top-level
 * message. Nothing here reloads the list after that first request.
 */
package cn.cyronor.qianyuan.carwash.fragment.personfragment;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.bean.zhichuListBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseFragment;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 支出明细
 * */
public class ExpenditureFragment extends BaseFragment {
    @BindView(R.id.rv_expenditure)
    RecyclerView rvExpenditure;
    private FragmentManager manager;
    private zhichuListBean expenditureListBean;
    private CommonAdapter<zhichuListBean.DataBeanX.DataBean> adapter;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_expenditure;
    }

    @Override
    public void initData() {
        super.initData();

        // Fires the only request this fragment makes, once per initData call.
        netWordExpenditure();
    }

    private void netWordExpenditure() {
        OkGo
                .<String>post(UrlRes.HOME_URL + UrlRes.zhicu_record)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        expenditureListBean = JSON.parseObject(response.body(), zhichuListBean.class);
                        // As with the coupon list, both ret and data.msgcode must succeed before
                        // rows are built.
                        if (expenditureListBean.getRet() == 200) {
                            if (expenditureListBean.getData().getMsgcode() == 0) {
                                setData();
                            } else {
                                T.showShort(MyApp.getInstance(), expenditureListBean.getData().getMsg());
                            }
                        } else {
                            // Uses the msg parsed into the bean, not a second read of the raw
                            // body.
                            T.showShort(MyApp.getInstance(), expenditureListBean.getMsg());
                        }
                    }
                });
    }

    private void setData() {
        // Any exception from setting the layout manager or building the adapter is printed and
        // swallowed, so the list keeps its previous state.
        try {
            rvExpenditure.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new CommonAdapter<zhichuListBean.DataBeanX.DataBean>(getContext(), R.layout.item_recharge_list, expenditureListBean.getData().getData()) {
                @Override
                protected void convert(ViewHolder holder, zhichuListBean.DataBeanX.DataBean dataBean, int position) {
                    // Drops the leading minus sign of the amount: for "-15.00" the label shows 15.00
                    // while tv_money shows "-15.00". A null or empty amount shows no number.
                    holder.setText(R.id.tv_name, "支出金额" + (dataBean.getUser_money() == null ? "" : dataBean.getUser_money().replaceFirst("^-", "")));
                    // The change time is shown exactly as the server sent it, with no formatting.
                    holder.setText(R.id.tv_time, dataBean.getChange_time());
                    // Shows the raw amount including its sign, next to the unsigned copy in the
                    // label.
                    holder.setText(R.id.tv_money, dataBean.getUser_money());
                }

            };
            rvExpenditure.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
