/*
 * Shows one image per page: each page is a new ImageView that Picasso fills from HOME_URL joined
 * to the path at that index, and the page count is the array length, so the array must not be
 * null.
 */
package cn.cyronor.qianyuan.carwash.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cyronor.qianyuan.carwash.res.UrlRes;
import cn.cyronor.qianyuan.carwash.utils.oftenUtils.MyApp;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.squareup.picasso.Picasso;

/**
 * 订单图片的翻页，每页一张，图片路径拼在 HOME_URL 后
 */
public class ImgPagerAdapter extends StaticPagerAdapter {

    private String[] imgs;

    public ImgPagerAdapter(String[] imgs) {
        this.imgs = imgs;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        // The two strings are joined with no separator, so each path must already carry any
        // leading slash the server needs.
        Picasso.with(MyApp.getInstance()).load(UrlRes.HOME_URL + imgs[position]).into(view);
        return view;
    }

    @Override
    public int getCount() {
        return imgs.length;
    }
}
