/*
 * Until setScrollView is called, every touch passes straight through with no effect on the page's
 * scrolling.
 */
package cn.cyronor.qianyuan.carwash.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 包着地图的布局：手指在地图上时不让外层 ScrollView 拦截滑动，拖地图不会滚动页面
 */
public class MyLayout extends LinearLayout {

    private ScrollView scrollView;

    public MyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (scrollView != null) {
            int action = ev.getActionMasked();
            // Blocking at DOWN covers the whole gesture, since the flag holds until it is cleared.
            if (action == MotionEvent.ACTION_DOWN) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
        // The event is passed on in every case, so the map still receives it.
        return super.dispatchTouchEvent(ev);
    }
}
