/*
 * Adds nothing to ViewPager; only the constructor used when inflating from XML is declared.
 */
package cn.cyronor.qianyuan.carwash.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 标签页用的 ViewPager
 */
public class ZDYViewPager extends ViewPager {

    public ZDYViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
