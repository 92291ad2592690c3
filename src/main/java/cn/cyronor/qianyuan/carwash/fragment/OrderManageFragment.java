/*
 * Order-management screen: four child order lists sit in a ZDYViewPager under a tab row, and each
 * tab is a text plus underline pair. Page index is the order of the list built in initViewPager: 0
 * wait-pay (rl_wait), 1 wait-service, 2 underway (rl_now), 3 done. Tab clicks jump to a page. The
 * page-change listener first resets every tab and then highlights the selected one in red, so the
 * highlight follows swipes as well as clicks.
 */
package cn.cyronor.qianyuan.carwash.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.adapter.MainAdapter;
import cn.cyronor.qianyuan.carwash.fragment.orderfragment.DoneOrderFragment;
import cn.cyronor.qianyuan.carwash.fragment.orderfragment.UnderwayOrderFragment;
import cn.cyronor.qianyuan.carwash.fragment.orderfragment.WaitPayOrderFragment;
import cn.cyronor.qianyuan.carwash.fragment.orderfragment.WaitServiceOrderFragment;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseFragment2;
import cn.cyronor.qianyuan.carwash.view.ZDYViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：订单管理
 */
public class OrderManageFragment extends BaseFragment2 {
    @BindView(R.id.tv_now)
    TextView tvNow;
    @BindView(R.id.line_now)
    TextView lineNow;
    @BindView(R.id.rl_now)
    RelativeLayout rlNow;
    @BindView(R.id.tv_wait)
    TextView tvWait;
    @BindView(R.id.line_wait)
    TextView lineWait;
    @BindView(R.id.rl_wait)
    RelativeLayout rlWait;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.line_done)
    TextView lineDone;
    @BindView(R.id.rl_done)
    RelativeLayout rlDone;
    @BindView(R.id.ll_navigation)
    LinearLayout llNavigation;
    @BindView(R.id.v4_viewpager)
    ZDYViewPager v4Viewpager;
    @BindView(R.id.rl_wait_service)
    RelativeLayout rlWaitService;
    @BindView(R.id.tv_wait_service)
    TextView tvWaitService;
    @BindView(R.id.line__wait_service)
    TextView lineWaitService;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_ordermanage;
    }

    @Override
    public void initView(View view) {
        // resetState runs before initViewPager, which then paints tab 0 directly, because the
        // page-change listener is added only after the adapter and does not fire for the starting
        // page.
        super.initView(view);
        resetState();
        initViewPager();
    }

    /**
     * Child fragment manager, so the four order pages are nested under this fragment rather than
     * its activity.
     */
    private FragmentManager manager;

    /**
     * The pager index does not follow the tab names: rl_now maps to 2 and rl_wait to 0. Passing
     * false jumps straight to the page without the scroll animation, and onPageSelected still
     * updates the highlight.
     */
    @OnClick({R.id.rl_now, R.id.rl_wait, R.id.rl_done, R.id.rl_wait_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_now:
                v4Viewpager.setCurrentItem(2, false);
                break;
            case R.id.rl_wait:
                v4Viewpager.setCurrentItem(0, false);
                break;
            case R.id.rl_done:
                v4Viewpager.setCurrentItem(3, false);
                break;
            case R.id.rl_wait_service:
                v4Viewpager.setCurrentItem(1, false);
                break;
        }
    }

    private void initViewPager() {
        tvWait.setTextColor(getResources().getColor(R.color.red));
        lineWait.setBackgroundColor(getResources().getColor(R.color.red));

        // This order fixes the indexes used by onViewClicked and setState; reordering the list
        // means changing both.
        List<Fragment> list = new ArrayList<>();
        list.add(new WaitPayOrderFragment());
        list.add(new WaitServiceOrderFragment());
        list.add(new UnderwayOrderFragment());
        list.add(new DoneOrderFragment());

        manager = getChildFragmentManager();
        MainAdapter adapter = new MainAdapter(manager, list);

        v4Viewpager.setAdapter(adapter);

        //页面切换监听
        v4Viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                resetState();
                setState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Puts all four tabs back to black text and the "none" underline colour, so setState only has
     * to paint one tab.
     */
    private void resetState() {
        tvNow.setTextColor(getResources().getColor(R.color.black));
        tvDone.setTextColor(getResources().getColor(R.color.black));
        tvWait.setTextColor(getResources().getColor(R.color.black));
        tvWaitService.setTextColor(getResources().getColor(R.color.black));
        lineNow.setBackgroundColor(getResources().getColor(R.color.none));
        lineDone.setBackgroundColor(getResources().getColor(R.color.none));
        lineWait.setBackgroundColor(getResources().getColor(R.color.none));
        lineWaitService.setBackgroundColor(getResources().getColor(R.color.none));
    }

    /**
     * 0 wait-pay, 1 wait-service, 2 underway, 3 done; any other index leaves every tab in its
     * reset state.
     */
    private void setState(int i) {
        if (i == 0) {
            tvWait.setTextColor(getResources().getColor(R.color.red));
            lineWait.setBackgroundColor(getResources().getColor(R.color.red));

        } else if (i == 1) {
            tvWaitService.setTextColor(getResources().getColor(R.color.red));
            lineWaitService.setBackgroundColor(getResources().getColor(R.color.red));

        } else if (i == 2) {
            tvNow.setTextColor(getResources().getColor(R.color.red));
            lineNow.setBackgroundColor(getResources().getColor(R.color.red));

        } else if (i == 3) {
            tvDone.setTextColor(getResources().getColor(R.color.red));
            lineDone.setBackgroundColor(getResources().getColor(R.color.red));

        }
    }
}
