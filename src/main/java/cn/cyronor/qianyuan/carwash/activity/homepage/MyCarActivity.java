/*
 * Lists the current user's cars, lets the user pick one row, and deletes the picked car. The list
 * is fetched in onResume, so it reloads on first display and again after returning from AddCarMsg.
 * The selection lives in each row bean's isChecked flag: a row click sets exactly one flag and
 * rebinds the list. Binding a checked row copies its car_id into carMsgId. Delete posts that id
 * and then reloads the list.
 */
package cn.cyronor.qianyuan.carwash.activity.homepage;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.activity.personalCenter.AddCarMsg;
import cn.cyronor.qianyuan.carwash.bean.BeanPublic;
import cn.cyronor.qianyuan.carwash.bean.UserCenter.CarMsgShowBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class MyCarActivity extends BaseActivity2 {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.rv_car_msg)
    RecyclerView rvCarMsg;
    @BindView(R.id.no_data)
    TextView noData;
    @BindView(R.id.tv_del)
    TextView tvDel;
    /**
     * Holds the latest list reply. The adapter reads rows from it by position, and the row click
     * listener edits its isChecked flags in place.
     */
    CarMsgShowBean carDataBean;
    CommonAdapter<CarMsgShowBean.DataBeanX.DataBean> commonAdapter;
    /**
     * Set when a checked row is bound. It stays null until the user picks a row, and a reload of the
     * list clears it.
     */
    private String carMsgId;

    BeanPublic delCarBean;
    @Override
    protected int getResourceId() {
        return R.layout.activity_my_car_show;
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts in the empty state: the list and delete button are hidden until a load succeeds.
        rvCarMsg.setVisibility(View.GONE);
        tvDel.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in initData is what refreshes the list after a car is added
        // in AddCarMsg.
        netWordCarMsg();
    }

    @OnClick({R.id.iv_back, R.id.tv_add,R.id.tv_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                Intent intent = new Intent(MyApp.getInstance(), AddCarMsg.class);
                startActivity(intent);
                break;
            case R.id.tv_del:
                try {
                    // With no picked row, only a prompt is shown. Any exception from the branch is
                    // caught and printed, so the tap never propagates an error.
                    if (carMsgId != null && !carMsgId.isEmpty()){
                        netWordDelCarMsg();
                    }else {
                        T.showShort(MyApp.getInstance(),"请选择要删除的车辆信息");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 删除车辆信息
     */
    private void netWordDelCarMsg(){
        // Every outcome below, including a non-200 ret and a network error, closes this dialog.
        showDialog("正在删除,请稍后");
        OkGo.<String>post(UrlRes.HOME_URL+UrlRes.CarmMsgdel)
                .tag(this)
                .params("car_id",carMsgId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        delCarBean = JSON.parseObject(response.body(),BeanPublic.class);
                        if (delCarBean.getRet()==200){
                            if (delCarBean.getData().getMsgcode()==0){
                                stopDialog();
                                T.showShort(MyApp.getInstance(), "删除成功");
                                // The list is reloaded whether or not the delete succeeded. When
                                // the reload returns rows, setRvCarLsit clears carMsgId, so a
                                // stale id is not reused.
                                netWordCarMsg();
                            }else {
                                stopDialog();
                                T.showShort(MyApp.getInstance(), "删除失败");
                                netWordCarMsg();
                            }
                        } else {
                            stopDialog();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        T.showShort(MyApp.getInstance(), "删除失败,请检查网络");
                        stopDialog();
                    }
                });
    }


    /**
     * 车辆信息
     */
    private void netWordCarMsg() {
        showDialog("正在查询信息中,请稍后....");
        OkGo.<String>post(UrlRes.HOME_URL + UrlRes.CarmMsgShow)
                .tag(this)
                .params("user_id", MyApp.UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("carMsg", response.body());
                        carDataBean = JSON.parseObject(response.body(), CarMsgShowBean.class);
                        // ret 200 with msgcode 0 shows the list and the delete button. Another
                        // msgcode switches to the empty view. A non-200 ret only shows the message
                        // and leaves the views unchanged.
                        if (carDataBean.getRet() == 200) {
                            if (carDataBean.getData().getMsgcode() == 0) {
                                setRvCarLsit();
                                rvCarMsg.setVisibility(View.VISIBLE);
                                tvDel.setVisibility(View.VISIBLE);
                                noData.setVisibility(View.GONE);
                                stopDialog();
                            } else {
                                rvCarMsg.setVisibility(View.GONE);
                                tvDel.setVisibility(View.GONE);
                                noData.setVisibility(View.VISIBLE);
                                T.showShort(MyApp.getInstance(), carDataBean.getMsg());
                                stopDialog();
                            }
                        } else {
                            stopDialog();
                            T.showShort(MyApp.getInstance(), carDataBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        rvCarMsg.setVisibility(View.GONE);
                        tvDel.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                        T.showShort(MyApp.getInstance(), "查询失败");
                        stopDialog();
                    }
                });
    }

    private void setRvCarLsit() {
        // Cleared before the new adapter binds, so carMsgId is set again only if a rebound row is
        // checked.
        carMsgId = null;
        rvCarMsg.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // A new adapter is built over the freshly parsed row list on every successful load,
        // replacing the previous one.
        commonAdapter = new CommonAdapter<CarMsgShowBean.DataBeanX.DataBean>(getApplicationContext(), R.layout.item_select_car_msg, carDataBean.getData().getData()) {
            @Override
            protected void convert(ViewHolder holder, CarMsgShowBean.DataBeanX.DataBean dataBean, final int position) {
                // Joins the model, seat count, colour and plate with two spaces. It reads the row
                // from carDataBean by position rather than using the dataBean argument.
                String carMsg = carDataBean.getData().getData().get(position).getChexing() + "  " + carDataBean.getData().getData().get(position).getChezuo() + "  " + carDataBean.getData().getData().get(position).getColor() + "  " + carDataBean.getData().getData().get(position).getChepai();
                holder.setText(R.id.tv_car_msg, carMsg);
                // The listener is reattached on every bind, so it always captures the row's
                // current position.
                setRecyclerListener(holder, position);

                if (carDataBean.getData().getData().get(position).isChecked()) {
                    holder.setBackgroundRes(R.id.ll_select_car_item, R.color.half_transparent);
                    holder.setTextColor(R.id.tv_hint, ContextCompat.getColor(MyApp.getInstance(), R.color.white));
                    holder.setTextColor(R.id.tv_car_msg, ContextCompat.getColor(MyApp.getInstance(), R.color.white));
                    // The checked row being bound writes its car_id here. Only one row is checked
                    // after a click, so this ends up holding the picked car's id.
                    carMsgId = carDataBean.getData().getData().get(position).getCar_id();
                } else {
                    holder.setBackgroundRes(R.id.ll_select_car_item, R.color.white);
                    holder.setTextColor(R.id.tv_hint, ContextCompat.getColor(MyApp.getInstance(), R.color.black));
                    holder.setTextColor(R.id.tv_car_msg, ContextCompat.getColor(MyApp.getInstance(), R.color.black));
                }
            }

        };
        rvCarMsg.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * A click marks only the clicked position as checked and clears all others. For example,
     * clicking position 1 of three rows leaves the flags false, true, false. notifyDataSetChanged
     * then rebinds the rows, which recolours them and updates carMsgId through convert.
     */
    private void setRecyclerListener(final ViewHolder holder, final int position) {
        holder.setOnClickListener(R.id.ll_select_car_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < carDataBean.getData().getData().size(); i++) {
                    if (i == position) {
                        carDataBean.getData().getData().get(i).setChecked(true);
                    } else {
                        carDataBean.getData().getData().get(i).setChecked(false);
                    }
                }
                commonAdapter.notifyDataSetChanged();
            }
        });
    }

}
