/*
 * Shows the coupons that apply to a payment amount and returns the one the user taps. initData
 * reads amount from the starting intent and posts it with user_id; a response with ret 200 and
 * msgcode 0 fills the list, and any other answer only shows a toast. A row click marks that coupon
 * as the only checked one and stores its jine and id at once. The confirm button sends those two
 * back with result 111, or asks the user to pick a coupon if none has been tapped.
 */
package cn.cyronor.qianyuan.carwash.activity.homepage;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.bean.coupon.UserCouponBean;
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

public class SelectCoupon extends BaseActivity2 {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.rv_coupon)
    RecyclerView rvCoupon;
    UserCouponBean userCouponBean;
    CommonAdapter<UserCouponBean.DataBeanX.DataBean> commonAdapter;
    /**
     * Sent unchanged as the amount parameter; it comes from the caller's intent extra.
     */
    private String amount;
    /**
     * Reduction of the tapped coupon. It stays null until a row is tapped, and that is what the
     * confirm check tests.
     */
    private String jine = null;
    private String couponId;

    @Override
    protected int getResourceId() {
        return R.layout.select_coupon;
    }

    @Override
    protected void initData() {
        super.initData();
        amount = getIntent().getStringExtra("amount");
        netSelectCouPon();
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
                    // Only jine is tested; couponId is assigned in the same click as jine, so the
                    // two are set together.
                    if (jine != null && !jine.isEmpty()){
                        try{
                            Intent intent=new Intent();
                            intent.putExtra("jine",jine);
                            intent.putExtra("couponId",couponId);
                            // The caller reads jine and couponId by its own request code; it does
                            // not check the result code 111.
                            setResult(111,intent);
                            finish();

                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }else{
                        T.showShort(MyApp.getInstance(),"请选择你要使用的优惠券");

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
        }
    }


    private void netSelectCouPon() {
        // One request per screen opening, made from initData; the list is not reloaded later.
        OkGo.<String>post(UrlRes.HOME_URL+UrlRes.CouponApply).tag(this).params("user_id",MyApp.UserId).params("amount",amount).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                userCouponBean = JSON.parseObject(response.body(), UserCouponBean.class);
                L.e("userCouponBean", response.body());
                if(userCouponBean.getRet()==200){
                    // A non-200 ret shows the top-level msg, while a non-zero msgcode shows the
                    // msg nested inside data.
                    if(userCouponBean.getData().getMsgcode()==0){
                        setCouponList();
                    }else{
                        T.showShort(MyApp.getInstance(),userCouponBean.getData().getMsg());
                    }
                } else{
                    T.showShort(MyApp.getInstance(),userCouponBean.getMsg());
                }

            }
        });

    }

    private void setCouponList() {
        rvCoupon.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        commonAdapter = new CommonAdapter<UserCouponBean.DataBeanX.DataBean>(getApplicationContext(),R.layout.item_rv_user_coupon,userCouponBean.getData().getData()) {
            @Override
            protected void convert(ViewHolder holder, UserCouponBean.DataBeanX.DataBean dataBean, final int position) {

                holder.setText(R.id.coupon_name,"洗车优惠券");
                // The texts come straight from the bean. For example, min_amount 50 reads "实际支付满50
                // 元使用", and validity shows begin and end joined by "   至   ".
                holder.setText(R.id.coupon_hint,"实际支付满"+dataBean.getMin_amount()+" 元使用");
                holder.setText(R.id.data_time,dataBean.getYouxiao_begin()+"   至   "+dataBean.getYouxiao_end());
                holder.setText(R.id.reduce_money,dataBean.getJine());

                setRecyclerListener(holder,position);

                // The highlight follows the checked flag. The white branch resets recycled views
                // that showed an earlier selection.
                if (userCouponBean.getData().getData().get(position).isChecked()){
                    holder .setBackgroundRes(R.id.rl_select,R.color.half_transparent);
                }else{
                    holder .setBackgroundRes(R.id.rl_select,R.color.white);
                }
            }
        };
        rvCoupon.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
    }

    private void setRecyclerListener(ViewHolder holder, final int position) {
        holder.setOnClickListener(R.id.rl_select, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is recorded here on click rather than during binding, so it does not
                // depend on the row being redrawn. Every other flag is cleared, so only one coupon
                // stays highlighted.
                for(int i = 0;i<userCouponBean.getData().getData().size();i++){
                    if(i==position){
                        userCouponBean.getData().getData().get(i).setChecked(true);
                        jine = userCouponBean.getData().getData().get(position).getJine();
                        couponId = userCouponBean.getData().getData().get(position).getId();
                        L.e("jine",""+jine);
                    }else{
                        userCouponBean.getData().getData().get(i).setChecked(false);
                    }
                }
                commonAdapter.notifyDataSetChanged();
            }
        });

    }
}
