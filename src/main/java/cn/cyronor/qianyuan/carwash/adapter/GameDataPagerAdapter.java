/*
 * Feeds a rolling carousel in which each page is a new ImageView stretched to fill its slot, with
 * Picasso loading the image at HOME_URL plus the entry's img path. The page count is the size of
 * the bean's nested data list, or zero when that list is null.
 */
package cn.cyronor.qianyuan.carwash.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cyronor.qianyuan.carwash.bean.home.HomeLunBoBean;
import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.squareup.picasso.Picasso;

public class GameDataPagerAdapter extends StaticPagerAdapter {
    Context context;
    HomeLunBoBean lunBoBean;

    public GameDataPagerAdapter(Context context, HomeLunBoBean lunBoBean) {
        this.context = context;
        this.lunBoBean = lunBoBean;
    }

    private int[] pictures;

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);

        Picasso.with(MyApp.getInstance())
                .load(UrlRes.HOME_URL + lunBoBean.getData().getData().get(position).getImg())
                .into(view);

        return view;
    }

    @Override
    public int getCount() {
        // Only the inner list is null-checked; lunBoBean and its outer data must be non-null.
        return lunBoBean.getData().getData() == null ? 0 : lunBoBean.getData().getData().size();
    }
}
