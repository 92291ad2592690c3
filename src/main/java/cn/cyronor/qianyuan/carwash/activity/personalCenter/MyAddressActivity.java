/*
 * An address-list screen: the back arrow closes it, and the add row opens AddNewAddressActivity.
 */
package cn.cyronor.qianyuan.carwash.activity.personalCenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;

public class MyAddressActivity extends BaseActivity2 {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_address)
    RecyclerView rvAddress;
    @BindView(R.id.ll_add_address)
    LinearLayout llAddAddress;

    @Override
    protected int getResourceId() {
        // Layout that supplies the list and the add row bound below.
        return R.layout.activity_my_address;
    }


    @OnClick({R.id.iv_back, R.id.ll_add_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_add_address:
                // Starts the add screen without waiting for a result; nothing here reloads the
                // list on return.
                Intent intent=new Intent(getApplicationContext(),AddNewAddressActivity.class);
                startActivity(intent);
                break;
        }
    }
}
