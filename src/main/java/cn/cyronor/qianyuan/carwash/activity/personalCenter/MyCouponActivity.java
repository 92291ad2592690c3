/*
 * Shows the user's coupons in three pages (not used, used, overdue) inside a ZDYViewPager, one
 * fragment per page. Tapping a header row moves the pager, and the pager's page-selected callback
 * recolours the headers: resetState paints all three black with no underline, then setState
 * highlights the chosen one in yellow2. Page indices 0, 1 and 2 come from the order in which
 * initViewPager adds the fragments, and both onViewClicked and setState depend on that order.
 */
package cn.cyronor.qianyuan.carwash.activity.personalCenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.adapter.MainAdapter;
import cn.cyronor.qianyuan.carwash.fragment.personfragment.CouponNotUsedFragment;
import cn.cyronor.qianyuan.carwash.fragment.personfragment.CouponOverdueFragment;
import cn.cyronor.qianyuan.carwash.fragment.personfragment.CouponUsedFragment;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.view.ZDYViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseActivity2 {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_not_used)
    TextView tvNotUsed;
    @BindView(R.id.line_not_used)
    TextView lineNotUsed;
    @BindView(R.id.rl_not_used)
    RelativeLayout rlNotUsed;
    @BindView(R.id.tv_used)
    TextView tvUsed;
    @BindView(R.id.line_used)
    TextView lineUsed;
    @BindView(R.id.rl_used)
    RelativeLayout rlUsed;
    @BindView(R.id.tv_overdue)
    TextView tvOverdue;
    @BindView(R.id.line_overdue)
    TextView lineOverdue;
    @BindView(R.id.rl_overdue)
    RelativeLayout rlOverdue;
    @BindView(R.id.v4_viewpager)
    ZDYViewPager v4Viewpager;
    /**
     * Support fragment manager handed to MainAdapter to host the three coupon fragments.
     */
    private FragmentManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears every header first, then initViewPager highlights the first tab directly, because
        // setting an adapter does not fire onPageSelected for the starting page.
        resetState();
        initViewPager();

    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_my_coupon;
    }


    @OnClick({R.id.iv_back, R.id.rl_not_used, R.id.rl_used, R.id.rl_overdue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_not_used:
                // Moving the pager fires onPageSelected, which updates the header colours, so the
                // click handler doesn't touch them itself.
                v4Viewpager.setCurrentItem(0);
                break;
            case R.id.rl_used:
                v4Viewpager.setCurrentItem(1);
                break;
            case R.id.rl_overdue:
                v4Viewpager.setCurrentItem(2);
                break;
        }
    }

    private void initViewPager() {
        tvNotUsed.setTextColor(ContextCompat.getColor(this,R.color.yellow2));
        lineNotUsed.setBackgroundColor(getResources().getColor(R.color.yellow2));

        // The add order fixes the page indices: 0 not used, 1 used, 2 overdue.
        List<Fragment> list = new ArrayList<>();
        list.add(new CouponNotUsedFragment());
        list.add(new CouponUsedFragment());
        list.add(new CouponOverdueFragment());
        manager = getSupportFragmentManager();
        MainAdapter mainAdapter = new MainAdapter(manager, list);
        v4Viewpager.setAdapter(mainAdapter);
        v4Viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resetting before highlighting guarantees that exactly one header is coloured
                // after each page change.
                resetState();
                setState(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void resetState() {
        tvNotUsed.setTextColor(getResources().getColor(R.color.black));
        tvUsed.setTextColor(getResources().getColor(R.color.black));
        tvOverdue.setTextColor(getResources().getColor(R.color.black));
        lineNotUsed.setBackgroundColor(getResources().getColor(R.color.none));
        lineUsed.setBackgroundColor(getResources().getColor(R.color.none));
        lineOverdue.setBackgroundColor(getResources().getColor(R.color.none));
    }

    /**
     * Highlights the header and underline for the given page; a position outside 0 to 2 leaves all
     * three headers black.
     */
    private void setState(int position) {
        if (position == 0) {
            tvNotUsed.setTextColor(getResources().getColor(R.color.yellow2));
            lineNotUsed.setBackgroundColor(getResources().getColor(R.color.yellow2));
        } else if (position == 1) {
            tvUsed.setTextColor(getResources().getColor(R.color.yellow2));
            lineUsed.setBackgroundColor(getResources().getColor(R.color.yellow2));
        } else if (position == 2) {
            tvOverdue.setTextColor(getResources().getColor(R.color.yellow2));
            lineOverdue.setBackgroundColor(getResources().getColor(R.color.yellow2));
        }
    }
}
