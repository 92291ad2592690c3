/*
 * Lets the user pick one of their saved cars and hands its id and a display string back to the
 * calling screen. Each time the screen resumes it posts user_id to the car list endpoint; ret 200
 * with msgcode 0 fills the RecyclerView and sets the confirm label, while any other answer or a
 * failed request shows the no-data view. Selection lives in the beans' checked flags: a row click
 * leaves one flag set and rebinds, and binding the checked row is what records carMsgId and
 * carMsgShow for the confirm button to return. When the label reads add, the same button opens
 * AddCarMsg instead, and coming back triggers onResume, which reloads the list.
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

public class SelectCarMsgActivity extends BaseActivity2 {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rv_car_msg)
    RecyclerView rvCarMsg;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.no_data)
    TextView noData;
    /**
     * Last parsed response. The adapter, the bind step and the click listeners all index into its
     * inner list directly, so each reload replaces what they read.
     */
    CarMsgShowBean carDataBean;
    /**
     * Scratch text for whichever row was bound last; it is overwritten for every row and is never
     * returned.
     */
    private String carMsg="";
    /**
     * Display text of the checked row, filled in during binding and returned as carMsgShow.
     */
    private String carMsgShow="";
    private String carMsgId;
    /**
     * Rebuilt on each successful load; the click listeners call notifyDataSetChanged on whichever
     * adapter is current at that moment.
     */
    CommonAdapter<CarMsgShowBean.DataBeanX.DataBean> commonAdapter;

    @Override
    protected int getResourceId() {
        return R.layout.activity_my_car_show;
    }

    @Override
    protected void initData() {
        super.initData();
        // The screen starts in the no-data state with the confirm label until the request made in
        // onResume answers.
        rvCarMsg.setVisibility(View.GONE);
        tvDel.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
        tvAdd.setText(R.string.tv_sure);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and again after returning from AddCarMsg, so a newly added car
        // appears without restarting the screen.
        netWordCarMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog in case the activity goes away while the request is still
        // pending.
        stopDialog();
    }

    @OnClick({R.id.iv_back, R.id.tv_add, R.id.tv_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;


            case R.id.tv_add:
                // The button's label picks the action. A loaded list sets R.string.tv_sure and a
                // non-zero msgcode sets R.string.add, but only the literal compared here takes the
                // return path, so that resource's text must equal this literal.
                if(tvAdd.getText().toString().equals("确定")){
                    //带回数据
                    try{
                        // carMsgId stays null until a checked row of the loaded list has been
                        // bound, so isEmpty throws here and the catch swallows it; pressing
                        // confirm with nothing chosen does nothing.
                        if(!carMsgId.isEmpty() && !carMsgShow.equals("")){
                            Intent intent=new Intent();
                            intent.putExtra("carMsgId",carMsgId);
                            intent.putExtra("carMsgShow",carMsgShow);
                            // The caller reads carMsgId and carMsgShow by its own request code; it
                            // does not check the result code 113.
                            setResult(113,intent);
                            finish();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else{
                    // Reached for any other label, i.e. after a load answered with a non-zero
                    // msgcode; a car added there shows up through the reload in onResume.
                    Intent intent=new Intent(MyApp.getInstance(), AddCarMsg.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_del:
                // Every state this screen sets keeps the delete button hidden, so this case has
                // nothing to do.
                break;
        }
    }

    private void netWordCarMsg() {
        showDialog("请稍后,正在查询信息....");
        OkGo.<String>post(UrlRes.HOME_URL+UrlRes.CarmMsgShow).tag(this)
                .params("user_id", MyApp.UserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        L.e("carMsg",response.body());
                       carDataBean = JSON.parseObject(response.body(), CarMsgShowBean.class);
                        // ret 200 with msgcode 0 is the only case that shows the list. Any other
                        // msgcode switches the button to add, while a non-200 ret keeps whatever
                        // label was set before.
                        if(carDataBean.getRet()==200){
                            if(carDataBean.getData().getMsgcode()==0){
                                setRvCarLsit();
                                rvCarMsg.setVisibility(View.VISIBLE);
                                tvDel.setVisibility(View.GONE);
                                noData.setVisibility(View.GONE);
                                tvAdd.setText(R.string.tv_sure);
                                stopDialog();
                            }else{
                                rvCarMsg.setVisibility(View.GONE);
                                tvDel.setVisibility(View.GONE);
                                noData.setVisibility(View.VISIBLE);
                                tvAdd.setText(R.string.add);
                                stopDialog();
                                T.showShort(MyApp.getInstance(),carDataBean.getMsg());

                            }
                        }else{
                            rvCarMsg.setVisibility(View.GONE);
                            tvDel.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                            stopDialog();
                            T.showShort(MyApp.getInstance(),carDataBean.getMsg());
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        rvCarMsg.setVisibility(View.GONE);
                        tvDel.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                        T.showShort(MyApp.getInstance(),"查询失败,请检查网络.....");
                        stopDialog();
                    }
                });
    }


    private void setRvCarLsit() {
        // Clears any choice from a previous load so a car picked before a reload cannot be
        // returned after it. Until a checked row is bound again, confirm finds no id.
        carMsgId = null;
        carMsgShow = "";
        rvCarMsg.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        commonAdapter = new CommonAdapter<CarMsgShowBean.DataBeanX.DataBean>(getApplicationContext(),R.layout.item_select_car_msg,carDataBean.getData().getData()) {
            @Override
            protected void convert(ViewHolder holder, CarMsgShowBean.DataBeanX.DataBean dataBean, final int position) {
                // Joins chexing, chezuo, color and chepai with two spaces; for example, values A,
                // B, C and D give "A  B  C  D".
                carMsg=carDataBean.getData().getData().get(position).getChexing()+"  "+carDataBean.getData().getData().get(position).getChezuo()+"  "+ carDataBean.getData().getData().get(position).getColor()+"  "+carDataBean.getData().getData().get(position).getChepai();
                holder.setText(R.id.tv_car_msg,carMsg);
                // The listener is reattached on every bind, so it always captures the position of
                // the row now shown in this holder.
                setRecyclerListener(holder,position);
                // The checked row gets the highlight and white text and becomes the selection.
                // Holders are recycled, so the else branch must restore the plain look on rows
                // that showed an earlier choice.
                if(carDataBean.getData().getData().get(position).isChecked()){
                    holder.setBackgroundRes(R.id.ll_select_car_item,R.color.half_transparent);
                    holder.setTextColor(R.id.tv_hint,ContextCompat.getColor(MyApp.getInstance(),R.color.white));
                    holder.setTextColor(R.id.tv_car_msg,ContextCompat.getColor(MyApp.getInstance(),R.color.white));
                    carMsgShow=carDataBean.getData().getData().get(position).getChexing()+"  "+carDataBean.getData().getData().get(position).getChezuo()+"  "+ carDataBean.getData().getData().get(position).getColor()+"  "+carDataBean.getData().getData().get(position).getChepai();
                    carMsgId = carDataBean.getData().getData().get(position).getCar_id();
                }else{
                    holder.setBackgroundRes(R.id.ll_select_car_item,R.color.white);
                    holder.setTextColor(R.id.tv_hint,ContextCompat.getColor(MyApp.getInstance(),R.color.black));
                    holder.setTextColor(R.id.tv_car_msg,ContextCompat.getColor(MyApp.getInstance(),R.color.black));

                }
            }
        };
        rvCarMsg.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
    }

    private void setRecyclerListener(ViewHolder holder, final int position) {
        holder.setOnClickListener(R.id.ll_select_car_item, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets only the tapped index and clears every other flag, so at most one row is
                // checked. Rebinding then moves the highlight, and the bind step records the new
                // choice.
                for(int i = 0;i<carDataBean.getData().getData().size();i++){
                    if(i==position){
                        carDataBean.getData().getData().get(i).setChecked(true);
                    }else{
                        carDataBean.getData().getData().get(i).setChecked(false);
                    }
                }
                commonAdapter.notifyDataSetChanged();
            }
        });

    }
}
