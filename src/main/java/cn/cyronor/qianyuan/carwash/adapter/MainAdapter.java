/*
 * Feeds a fixed list of fragments to a pager: page n is list element n and the count is the list
 * size. The list reference is kept as given, so later changes to that list change the pages.
 */
package cn.cyronor.qianyuan.carwash.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页的碎片适配器，页序即列表顺序
 */
public class MainAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public MainAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
