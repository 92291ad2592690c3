package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.lang.reflect.Field;

/**
 * Stand-in for RollPagerView, written from the app's callers: a ViewPager that, while attached,
 * turns to the next page (after the last, back to the first) every play delay, a touch restarting
 * the wait, with a dot hint over its bottom and a listener told which page was tapped.
 */
public class RollPagerView extends FrameLayout {

    private final ViewPager pager;
    private final GestureDetector taps;
    private ColorPointHintView hintView;
    private OnItemClickListener onItemClickListener;
    private int playDelay = 3000;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = count();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
            }
            play();
        }
    };

    /**
     * The attribute set goes only to FrameLayout in this stub, unlike RollPagerView, which reads
     * its own XML attributes such as rollviewpager_play_delay; here those are ignored, and the
     * delay starts at 3000 ms until setPlayDelay changes it.
     */
    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(position);
                }
            }
        });
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onItemClickListener != null && count() > 0) {
                    onItemClickListener.onItemClick(pager.getCurrentItem());
                }
                return false;
            }
        });
    }

    public void setPlayDelay(int playDelay) {
        this.playDelay = playDelay;
        play();
    }

    /** Sets how long the pager's slide to a page takes, through its private scroller. */
    public void setAnimationDurtion(final int duration) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(pager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setHintView(ColorPointHintView hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hintView = hintView;
        showHint();
        int height = (int) (24 * getResources().getDisplayMetrics().density);
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
    }

    public void setAdapter(StaticPagerAdapter adapter) {
        pager.setAdapter(adapter);
        if (hintView != null) {
            showHint();
        }
        play();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        taps.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            play();
        } else {
            removeCallbacks(turn);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private int count() {
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private void showHint() {
        hintView.setCount(count());
        hintView.setCurrent(pager.getCurrentItem());
    }

    /** Waits a play delay before the next turn, only while attached. */
    private void play() {
        removeCallbacks(turn);
        if (isAttachedToWindow()) {
            postDelayed(turn, playDelay);
        }
    }
}
