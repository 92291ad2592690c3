package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * Stand-in for the pull-to-refresh header contract, written from the app's callers (the mirror of
 * {@link IBottomView}): fractions are the pull distance over {@code headHeight}.
 */
public interface IHeaderView {

    View getView();

    /** The finger is dragging the header down. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    /** The finger let go short of refreshing and the header slides back. */
    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    /** Refreshing has started. */
    void startAnim(float maxHeadHeight, float headHeight);

    /** Refreshing has ended; the header slides away. */
    void onFinish();

    /** The header is hidden again. */
    void reset();
}
