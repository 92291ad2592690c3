/*
 * Shows the two order images from an Intent in a swipeable RollPagerView. The pager's auto-play
 * delay is set very long, so paging is left to the user.
 */
package cn.cyronor.qianyuan.carwash.activity.ordermanagement;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import butterknife.BindView;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.adapter.ImgPagerAdapter;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.BaseActivity2;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;

public class ImgShowActivity extends BaseActivity2 {

    @BindView(R.id.rv_img)
    RollPagerView rvImg;
    String end;
    String end2;

    @Override
    protected int getResourceId() {
        return R.layout.img_show;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        end = intent.getStringExtra("end");
        end2 = intent.getStringExtra("end2");
        initCarousel();
    }

    private void initCarousel() {
        // The delay is in milliseconds: 500000 ms is a little over eight minutes between automatic
        // page changes.
        rvImg.setPlayDelay(500000);
        rvImg.setAnimationDurtion(500);
        rvImg.setHintView(new ColorPointHintView(MyApp.getInstance(), Color.TRANSPARENT, ContextCompat.getColor(MyApp.getInstance(), R.color.none)));
        // The page order is end, then end2, matching the extras that GoodsEvaluateActivity puts in
        // the Intent.
        rvImg.setAdapter(new ImgPagerAdapter(new String[] {end, end2}));
    }


}
