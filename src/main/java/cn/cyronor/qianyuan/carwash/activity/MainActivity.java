/*
 * Hosts the app's three main screens (home, order management and personal center) in a ViewPager
 * driven by a bottom navigation bar. Tapping a bar item switches pages. Every page change runs
 * resetState and then setState, so only the selected tab shows its white label and pressed icon.
 * On creation it restores the saved user id into MyApp.UserId for other screens. It also
 * intercepts the back key, so the activity finishes only on a second press within two seconds.
 */
package cn.cyronor.qianyuan.carwash.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.adapter.MainAdapter;
import cn.cyronor.qianyuan.carwash.fragment.HomePagerFragment;
import cn.cyronor.qianyuan.carwash.fragment.OrderManageFragment;
import cn.cyronor.qianyuan.carwash.fragment.PersonalCenterFragment;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.SPUtils;
import cn.cyronor.qianyuan.carwash.view.ZDYViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity2 {


    /**
     * Each tab has a normal icon, a pressed icon and a label; highlighting a tab swaps the two
     * icons' visibility and recolors the label.
     */
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.rl_home)
    RelativeLayout rlHome;
    @BindView(R.id.ll_bottom_navigation)
    LinearLayout llBottomNavigation;
    @BindView(R.id.zd_viewpager)
    ZDYViewPager zdViewpager;
    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.rl_order)
    RelativeLayout rlOrder;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.rl_person)
    RelativeLayout rlPerson;
    @BindView(R.id.iv_home_pressed)
    ImageView ivHomePressed;
    @BindView(R.id.iv_order_pressed)
    ImageView ivOrderPressed;
    @BindView(R.id.iv_person_pressed)
    ImageView ivPersonPressed;

    private FragmentManager manager;
    /**
     * Window in milliseconds for the double back press. touchTime holds the time of the last press
     * that showed the hint, and its starting value of 0 makes the first press always show the
     * hint.
     */
    long waitTime = 2000;
    long touchTime = 0;
    @Override
    protected int getResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        stopDialog();
        // Reads the stored user id into the static MyApp.UserId, falling back to an empty string
        // when none is saved; later requests such as the car info lookup send it as user_id.
        MyApp.UserId = (String) SPUtils.get(MyApp.getInstance(),"UserId","");
        // Must run before initViewPager: it greys every tab, so initViewPager only has to
        // highlight the home tab, which matches the pager's starting page 0.
        resetState();
        initViewPager();
    }

    @OnClick({R.id.rl_home, R.id.rl_order, R.id.rl_person})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_home:
                // Page indexes follow the fragment order in initViewPager. Passing false jumps
                // without a scroll animation, and the page change listener then updates the tab
                // highlight.
                zdViewpager.setCurrentItem(0, false);

                break;
            case R.id.rl_order:
                zdViewpager.setCurrentItem(1, false);
                break;
            case R.id.rl_person:
                zdViewpager.setCurrentItem(2, false);
                break;
        }
    }

    private void initViewPager() {
        tvHome.setTextColor(getResources().getColor(R.color.white));
        imageView.setVisibility(View.GONE);
        ivHomePressed.setVisibility(View.VISIBLE);
        // The list order fixes the page indexes: 0 is home, 1 is orders, 2 is personal center.
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(new HomePagerFragment());
        list.add(new OrderManageFragment());
        list.add(new PersonalCenterFragment());
        manager = getSupportFragmentManager();
        MainAdapter mainAdapter = new MainAdapter(manager, list);
        zdViewpager.setAdapter(mainAdapter);
        zdViewpager.setOffscreenPageLimit(0);
        zdViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Clearing all tabs first means setState only has to light one tab, and the
                // previous tab's highlight is removed.
                resetState();
                setState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Highlights only the tab at position; any index outside 0 to 2 changes nothing, leaving every
     * tab greyed after resetState.
     */
    private void setState(int position) {
        if (position == 0) {
            tvHome.setTextColor(getResources().getColor(R.color.white));
            imageView.setVisibility(View.GONE);
            ivHomePressed.setVisibility(View.VISIBLE);


        } else if (position == 1) {
            tvOrder.setTextColor(getResources().getColor(R.color.white));
            imageView1.setVisibility(View.GONE);
            ivOrderPressed.setVisibility(View.VISIBLE);

        } else if (position == 2) {
            tvPerson.setTextColor(getResources().getColor(R.color.white));
            imageView2.setVisibility(View.GONE);
            ivPersonPressed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        /**
         * 判断两次按退出的时间差
         */
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            long currentTime = System.currentTimeMillis();
            // Example: a first press at 10000 ms gives 10000 - 0 >= 2000, so the hint shows and
            // touchTime becomes 10000. A press at 11500 gives 1500 < 2000 and finishes the
            // activity, while one at 12500 gives 2500 and shows the hint again.
            if ((currentTime - touchTime) >= waitTime) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                touchTime = currentTime;
            } else {
                //如果两次按下的时间差小于2秒，则退出程序
                finish();
            }
            // Returning true consumes the back key, so the default handling does not close the
            // activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
    /**
     * Puts all three tabs in the unselected look: background-colored labels, normal icons visible,
     * pressed icons gone.
     */
    private void resetState() {
        tvHome.setTextColor(ContextCompat.getColor(this, R.color.colorbackground));
        tvOrder.setTextColor(ContextCompat.getColor(this, R.color.colorbackground));
        tvPerson.setTextColor(ContextCompat.getColor(this, R.color.colorbackground));

        imageView.setVisibility(View.VISIBLE);
        imageView1.setVisibility(View.VISIBLE);
        imageView2.setVisibility(View.VISIBLE);

        ivHomePressed.setVisibility(View.GONE);
        ivOrderPressed.setVisibility(View.GONE);
        ivPersonPressed.setVisibility(View.GONE);
    }
}
