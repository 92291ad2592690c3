/*
 * Loads the list of car services and lets the user choose one, returning its id and name to the
 * caller. initData posts to the service list endpoint with no parameters and parses only the data
 * member of the reply; msgcode 0 fills the RecyclerView. A click leaves a single checked flag and
 * rebinds, and binding the checked row is what stores carServiceId and whatCarService. The confirm
 * button returns them with result 102, or asks the user to choose when no service has been
 * recorded.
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
import cn.cyronor.qianyuan.carwash.bean.CarSvBean;
import cn.cyronor.qianyuan.carwash.bean.SelectSv;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.JSONUtils;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.L;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectServiceActivity extends BaseActivity2 {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.rv_adapter)
    RecyclerView rvAdapter;
    List<SelectSv> list=new ArrayList<>();
    private CommonAdapter<CarSvBean.DataBean> commonAdapter;
    /**
     * Parsed data member of the reply. The adapter, the bind step and the click listener all index
     * into its list.
     */
    CarSvBean svBean;
    /**
     * Both stay null until a checked row is bound.
     */
    private String carServiceId=null;
    private String whatCarService=null;

    @Override
    protected int getResourceId() {
        return R.layout.activity_select_service;
    }

    @OnClick({R.id.iv_back, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                //带回数据
                try{
                // A null id means no checked row has been bound yet. If the server sent empty
                // strings, both branches are skipped and nothing happens.
                if (carServiceId == null) {
                    T.showShort(MyApp.getInstance(), "请选择您需要的服务");
                } else if (!carServiceId.isEmpty() && !whatCarService.isEmpty()){
                    Intent intent=new Intent();
                    intent.putExtra("carServiceId",carServiceId);
                    intent.putExtra("whatCarService",whatCarService);
                    // The caller reads carServiceId and whatCarService by its own request code;
                    // it does not check the result code 102.
                    setResult(102,intent);

                    finish();
                }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        netWorkCarService();
    }

    private void netWorkCarService() {
        showDialog("da");
        OkGo.<String>post(UrlRes.HOME_URL+UrlRes.CarFuwuList)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("汽车服务列表", JSONUtils.getString(response.body(), "data", ""));
                        // The dialog is closed before parsing, so it goes away even if the body
                        // cannot be parsed.
                        stopDialog();
                        // Only the body's data member is parsed, so msgcode and msg are read from
                        // that inner object rather than from the top level as on the other
                        // screens.
                        svBean = JSON.parseObject(JSONUtils.getString(response.body(), "data", ""), CarSvBean.class);

                        if(svBean.getMsgcode()==0){
                            setCarSvList();
                        }else{
                            T.showShort(MyApp.getInstance(),svBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        stopDialog();
                        // A failed request leaves the list unset, so confirm keeps asking for a
                        // choice.
                        T.showShort(MyApp.getInstance(), "网络连接错误,请检查您的网络");
                    }
                });
    }

    private void setCarSvList() {
        rvAdapter.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        commonAdapter = new CommonAdapter<CarSvBean.DataBean>(getApplicationContext(),R.layout.item_recycle_select_service,svBean.getData()) {
            @Override
            protected void convert(ViewHolder holder, CarSvBean.DataBean dataBean, final int position) {
                holder.setText(R.id.tv_service,dataBean.getName());
                // The price is yuan plus a fixed suffix; for example, yuan 30 is shown as "30元/次".
                holder.setText(R.id.tv_money,dataBean.getYuan()+"元/次");

                // The listener is reattached on each bind, so the captured position matches the
                // row being shown.
                setRecyclerListener(holder,position);

                // Checked rows take colorPrimary with white text and update the stored choice. The
                // else branch resets recycled rows to white with black text.
                if(svBean.getData().get(position).isChecked()){
                    holder.setBackgroundRes(R.id.ll_select_service_item,R.color.colorPrimary);
                    holder.setTextColor(R.id.tv_service,ContextCompat.getColor(MyApp.getInstance(),R.color.white));
                    holder.setTextColor(R.id.tv_money,ContextCompat.getColor(MyApp.getInstance(),R.color.white));
                    carServiceId = svBean.getData().get(position).getId();
                    whatCarService = svBean.getData().get(position).getName();
                }else{
                    holder.setBackgroundRes(R.id.ll_select_service_item,R.color.white);
                    holder.setTextColor(R.id.tv_service,ContextCompat.getColor(MyApp.getInstance(),R.color.black));
                    holder.setTextColor(R.id.tv_money,ContextCompat.getColor(MyApp.getInstance(),R.color.black));
                }

            }
        };
        rvAdapter.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
    }

    private void setRecyclerListener(ViewHolder holder, final int position) {
        holder.setOnClickListener(R.id.ll_select_service_item, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Sets only the clicked index and clears the rest, then rebinds all rows so the
               // bind step records the new choice.
               for(int i= 0;i<svBean.getData().size();i++){
                   if(i==position)
                   {
                       svBean.getData().get(i).setChecked(true);
                   }else{
                       svBean.getData().get(i).setChecked(false);
                   }
               }
                commonAdapter.notifyDataSetChanged();
            }
        });
    }
}
