/*
 * Shows the signed-in user's avatar, name and account balance from values read with SPUtils, and
 * links to the recharge and transaction-detail screens. initData and onResume fill the same views
 * in the same way, so the screen shows the current stored values each time it returns to the
 * foreground.
 */
package cn.cyronor.qianyuan.carwash.activity.personalCenter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.SPUtils;

import com.squareup.picasso.Picasso;

public class AccountBalanceActivity extends BaseActivity2 {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_user_head)
    ImageView ivUserHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.rl_recharge)
    RelativeLayout rlRecharge;
    @BindView(R.id.tv_see_detailed)
    TextView tvSeeDetailed;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_money_num)
    TextView tvMoneyNum;


    @Override
    protected int getResourceId() {
        return R.layout.activity_account_balance;
    }

    @Override
    protected void initData() {
        super.initData();
        // Headimgurl holds a path that is joined onto UrlRes.HOME_URL. When it is empty, no load
        // starts and the image view keeps whatever the layout gave it. Because of the casts, each
        // key read here must hold a String.
        if (!SPUtils.get(getApplicationContext(),"Headimgurl","").toString().isEmpty()){
        Picasso.with(MyApp.getInstance()).load(UrlRes.HOME_URL+ (String) SPUtils.get(getApplicationContext(),"Headimgurl","")).into(ivUserHead);}
        tvUserName.setText((String) SPUtils.get(getApplicationContext(), "username", ""));
        String userMoney = (String) SPUtils.get(getApplicationContext(), "user_money", "");
        // If user_money is unset, the view shows just " ￥ " with no amount.
        tvMoneyNum.setText(" ￥ "+userMoney);
    }

    @Override
    protected void onResume() {
        // Repeats the reads from initData so that values changed while another screen was on top,
        // such as the recharge screen started below, show on return.
        super.onResume();
        if (!SPUtils.get(getApplicationContext(),"Headimgurl","").toString().isEmpty()){
            Picasso.with(MyApp.getInstance()).load(UrlRes.HOME_URL+ (String) SPUtils.get(getApplicationContext(),"Headimgurl","")).into(ivUserHead);}

        tvUserName.setText((String) SPUtils.get(getApplicationContext(), "username", ""));
        String userMoney = (String) SPUtils.get(getApplicationContext(), "user_money", "");
        tvMoneyNum.setText(" ￥ "+userMoney);
    }

    @OnClick({R.id.iv_back, R.id.rl_recharge, R.id.tv_see_detailed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_recharge:
                // The intent is built with the application context but started from this activity,
                // so no new-task flag is needed.
                Intent intent2 = new Intent(MyApp.getInstance(), RechargeActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_see_detailed:
                Intent intent3 = new Intent(MyApp.getInstance(), SeeDetailedActivity.class);
                startActivity(intent3);
                break;
        }
    }

}
