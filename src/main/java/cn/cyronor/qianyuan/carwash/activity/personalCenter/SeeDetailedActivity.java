/*
 * Shows the account's recharge records and spending records as two swipeable pages in a ViewPager.
 * The two title TextViews act as tabs: tapping one moves the pager to its page, and every page
 * change recolours the titles so the current one is red. resetState and setState are the only code
 * that changes these colours.
 */
package cn.cyronor.qianyuan.carwash.activity.personalCenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.adapter.MainAdapter;
import cn.cyronor.qianyuan.carwash.fragment.personfragment.ExpenditureFragment;
import cn.cyronor.qianyuan.carwash.fragment.personfragment.RechargeFragment;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

public class SeeDetailedActivity extends BaseActivity2 {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.tv_expenditure)
    TextView tvExpenditure;
    @BindView(R.id.v4_viewpager)
    ViewPager v4Viewpager;

    @Override
    protected int getResourceId() {
        return R.layout.activity_see_detailed;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both titles start black, then initViewPager turns the recharge title red for the first
        // page.
        resetState();
        initViewPager();
    }

    @OnClick({R.id.iv_back, R.id.tv_recharge, R.id.tv_expenditure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_recharge:
                // Page 0 holds RechargeFragment and page 1 holds ExpenditureFragment, following
                // the order they are added to the list in initViewPager.
                v4Viewpager.setCurrentItem(0);
                break;
            case R.id.tv_expenditure:
                v4Viewpager.setCurrentItem(1);
                break;
        }
    }

    private FragmentManager manager;

    private void initViewPager() {
        // ViewPager does not call onPageSelected for the page it first shows, so page 0's title is
        // highlighted directly here.
        tvRecharge.setTextColor(getResources().getColor(R.color.red));
        List<Fragment> list = new ArrayList<>();
        list.add(new RechargeFragment());
        list.add(new ExpenditureFragment());
        //向FragmentAdapter中传入集合和FragmentManager
        manager = getSupportFragmentManager();
        MainAdapter mainAdapter = new MainAdapter(manager, list);
        //将适配器添加给V4Viewpager
        v4Viewpager.setAdapter(mainAdapter);
        //为V4Viewpager设置改变监听器
        v4Viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resetting before setting keeps only one title red. Example: swiping from page 0
                // to page 1 turns the recharge title black and the expenditure title red.
                resetState();
                setState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 还原字体颜色
     */
    private void resetState() {
        //设置字体颜色
        tvRecharge.setTextColor(getResources().getColor(R.color.black));
        tvExpenditure.setTextColor(getResources().getColor(R.color.black));

    }

    /**
     *  按V4Viewpager的页数设置标题字体颜色
     * @param position 当前页
     */
    private void setState(int position) {
        // A position other than 0 or 1 leaves both titles black after resetState.
        if (position == 0) {
            tvRecharge.setTextColor(getResources().getColor(R.color.red));
        } else if (position == 1) {
            tvExpenditure.setTextColor(getResources().getColor(R.color.red));
        }
    }
}
