/*
 * Shows a car check screen whose back icon closes it and whose go button only shows a short
 * confirmation toast.
 */
package cn.cyronor.qianyuan.carwash.activity.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.T;

public class CarCheckActivity extends BaseActivity2 {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_go)
    TextView tvGo;

    @Override
    protected int getResourceId() {
        return R.layout.activity_car_check;
    }


    /**
     * The go button only pops a toast reading "confirm"; it starts no request and does not close
     * the screen.
     */
    @OnClick({R.id.iv_back, R.id.tv_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_go:
                T.showShort(getApplicationContext(),"确定");
                break;
        }
    }
}
