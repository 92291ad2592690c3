package com.lcodecore.tkrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for TwinklingRefreshLayout, written from the app's callers: a layout around one list.
 * Dragging down while the list can't scroll up moves the list and the header with the finger;
 * letting go past the header's height refreshes, until {@link #finishRefreshing}. Dragging up
 * while the list can't scroll down (load more enabled) works the same with a 60dp footer gap
 * and {@link #finishLoadmore}. With auto load more, reaching the list's end by scrolling loads
 * more too, showing the gap only when over-scroll at the bottom is shown.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final int touchSlop;
    private final float defaultHeadHeight, bottomHeight;
    private View child;
    private IHeaderView header;
    private RefreshListenerAdapter listener;
    private boolean enableLoadmore = true, autoLoadMore, overScrollBottomShow = true;
    private int state = IDLE;
    private boolean dragging, pullingDown;
    private float downY, offset;
    private ValueAnimator animator;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * The attribute set goes only to FrameLayout in this stub, unlike TwinklingRefreshLayout,
     * which reads its own XML attributes such as tr_head_height and tr_enable_loadmore; here those
     * are ignored. The header height comes from the header view's measured height or falls back to
     * 80dp, the footer gap is a fixed 60dp, and load more stays enabled until setEnableLoadmore
     * changes it.
     */
    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float dp = getResources().getDisplayMetrics().density;
        defaultHeadHeight = 80 * dp;
        bottomHeight = 60 * dp;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        child = getChildAt(0);
        child.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            if (autoLoadMore && enableLoadmore && state == IDLE && !dragging
                    && !v.canScrollVertically(1) && v.canScrollVertically(-1)) {
                startLoading(overScrollBottomShow ? -bottomHeight : 0);
            }
        });
    }

    public void setHeaderView(IHeaderView headerView) {
        if (header != null) {
            removeView(header.getView());
        }
        header = headerView;
        addView(headerView.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setOverScrollBottomShow(boolean overScrollBottomShow) {
        this.overScrollBottomShow = overScrollBottomShow;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void finishRefreshing() {
        if (state != REFRESHING) {
            return;
        }
        if (header != null) {
            header.onFinish();
        }
        slide(0, () -> {
            state = IDLE;
            if (header != null) {
                header.reset();
            }
        });
    }

    public void finishLoadmore() {
        if (state == LOADING) {
            slide(0, () -> state = IDLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place(offset);
    }

    /** Follows one touch event; true while the finger drags the list. */
    private boolean track(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - downY;
                if (!dragging && state == IDLE && Math.abs(dy) > touchSlop) {
                    pullingDown = dy > 0;
                    dragging = pullingDown ? !child.canScrollVertically(-1) : enableLoadmore && !child.canScrollVertically(1);
                    if (dragging) {
                        if (animator != null) {
                            animator.cancel();
                        }
                        downY = e.getY() - offset * 2;
                    }
                }
                if (dragging) {
                    pull(e.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                break;
        }
        return dragging;
    }

    private float headHeight() {
        return header != null && header.getView().getHeight() > 0 ? header.getView().getHeight() : defaultHeadHeight;
    }

    private void pull(float dy) {
        float h = headHeight();
        if (pullingDown) {
            place(Math.max(0, Math.min(dy / 2, 2 * h)));
            if (header != null) {
                header.onPullingDown(offset / h, 2 * h, h);
            }
        } else {
            place(Math.min(0, Math.max(dy / 2, -2 * bottomHeight)));
        }
    }

    private void release() {
        float h = headHeight();
        if (pullingDown && offset >= h) {
            state = REFRESHING;
            if (header != null) {
                header.startAnim(2 * h, h);
            }
            slide(h, null);
            listener.onRefresh(this);
        } else if (!pullingDown && -offset >= bottomHeight) {
            startLoading(-bottomHeight);
        } else {
            slide(0, () -> {
                if (header != null && pullingDown) {
                    header.reset();
                }
            });
        }
    }

    private void startLoading(float to) {
        state = LOADING;
        slide(to, null);
        listener.onLoadMore(this);
    }

    private void slide(float to, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, to).setDuration(300);
        animator.addUpdateListener(a -> {
            place((Float) a.getAnimatedValue());
            float h = headHeight();
            if (state == IDLE && offset > 0 && header != null) {
                header.onPullReleasing(offset / h, 2 * h, h);
            }
        });
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        animator.start();
    }

    /** Moves the list by {@code y} pixels, the header along above it. */
    private void place(float y) {
        offset = y;
        child.setTranslationY(y);
        if (header != null) {
            header.getView().setTranslationY(y - header.getView().getHeight());
        }
    }
}
