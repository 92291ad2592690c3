/*
 * Fetches a list of car maintenance articles from the server when its data is initialized and
 * shows them in a RecyclerView. netWordMsgList posts the request behind a loading dialog and
 * parses the reply into YanghuBean. Only when the ret code is 200 and the inner msgcode is 0 does
 * it call setList to build the adapter over the parsed items. Tapping an article opens
 * ItemCarMaintainActivity with that article's title and id.
 */
package cn.cyronor.qianyuan.carwash.activity.homepage;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.bean.home.YanghuBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class CarMaintainActivity extends BaseActivity2 {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Holds the last parsed reply; setList reads its item list, so it must be set before setList
     * runs.
     */
    YanghuBean bean;
    private CommonAdapter<YanghuBean.DataBeanX.DataBean> adapter;

    @Override
    protected int getResourceId() {
        return R.layout.activity_car_maintain;
    }

    @Override
    protected void initData() {
        // Keeps the base class's data setup, then starts the article request.
        super.initData();
        netWordMsgList();
    }

    /**
     * Loads the maintenance article list.
     */
    private void netWordMsgList() {
        // The dialog is closed in both the success and the error callback, so each reply path
        // dismisses it.
        showDialog("a");
        OkGo.<String>post(UrlRes.HOME_URL+UrlRes.Yanghu_list)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        stopDialog();
                        L.e("yanghulist",response.body());
                      bean = JSON.parseObject(response.body(),YanghuBean.class);
                        // A ret of 200 with a non-zero msgcode shows nothing and leaves the list
                        // unbuilt. Any other ret shows the server message followed by a generic
                        // network error toast.
                        if (bean.getRet()==200){
                            if (bean.getData().getMsgcode()==0){
                                setList();
                            }
                        }else {
                            T.showShort(MyApp.getInstance(),bean.getData().getMsg());
                            T.showShort(MyApp.getInstance(),"网络连接错误,请检查您的网络");

                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Runs for failed requests, such as a connection failure, and shows the
                        // generic network error message.
                        super.onError(response);
                        stopDialog();
                        T.showShort(MyApp.getInstance(),"网络连接错误,请检查您的网络");
                    }
                });
    }

    private void setList() {
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Each row is bound from one DataBean in bean's inner list, so the rows shown are exactly
        // the parsed items.
        adapter = new CommonAdapter<YanghuBean.DataBeanX.DataBean>(getApplicationContext(), R.layout.item_yang_hu, bean.getData().getData()) {
            @Override
            protected void convert(ViewHolder holder, final YanghuBean.DataBeanX.DataBean dataBean, int position) {
                // Image paths are prefixed with HOME_URL; if loading fails, Picasso shows the app
                // logo instead.
                Picasso.with(MyApp.getInstance()).load(UrlRes.HOME_URL+dataBean.getImg()).error(R.mipmap.iv_logo).into((ImageView) holder.getView(R.id.iv_img));
                holder.setText(R.id.tv_article_title,dataBean.getBiaoti());
                holder.setText(R.id.tv_data_time,dataBean.getCreate_time());
                // Each row's listener captures its own dataBean, which is why the parameter is
                // final, so a tap opens the article shown in that row.
                holder.setOnClickListener(R.id.rl_yang_hu, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MyApp.getInstance(),ItemCarMaintainActivity.class);
                        intent.putExtra("title",dataBean.getBiaoti());
                        intent.putExtra("id",dataBean.getId());
                        startActivity(intent);

                    }
                });
            }
        };
        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_back, R.id.rl_yang_hu})
    public void onViewClicked(View view) {
        // Only the back icon is handled here; row taps are handled by the listener set in setList.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }
}
