/*
 * A contact page: the back arrow closes it, and two rows each open a separate screen, the about-us
 * page or the notice page.
 */
package cn.cyronor.qianyuan.carwash.activity.personalCenter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;

/**
 * 联系我们 Activity
 */

public class ContactUsActivity extends BaseActivity2 {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_customer_tel)
    TextView tvCustomerTel;
    @BindView(R.id.tv_join_us_tel)
    TextView tvJoinUsTel;
    @BindView(R.id.id_about_us)
    LinearLayout idAboutUs;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;

    @Override
    protected int getResourceId() {
        // Layout that must hold every id bound or listed in @OnClick here.
        return R.layout.activity_contact_us;
    }


    /**
     * The two info rows open separate screens, each passing its own "tag" extra (3 and 4), which
     * neither target reads.
     */
    @OnClick({R.id.iv_back, R.id.id_about_us, R.id.ll_notice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.iv_back:
                // Closes only this screen and returns to whatever started it.
                finish();
                break;
            case R.id.id_about_us:
                // Each tap builds a new Intent, so repeated taps can start several copies of the
                // target screen.
                Intent intent=new Intent(getApplicationContext(),GuanYuUsActivity.class);
                intent.putExtra("tag",3);
                startActivity(intent);
                break;
            case R.id.ll_notice:
                Intent intent1=new Intent(getApplicationContext(),NoticeActivity.class);
                intent1.putExtra("tag",4);
                startActivity(intent1);
                break;
        }
    }
}
