package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * Stand-in for the load-more footer contract, written from the app's own {@code BottomAdd}, the
 * one class that implements it: fractions are the pull distance over {@code bottomHeight}.
 */
public interface IBottomView {

    View getView();

    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    void startAnim(float maxBottomHeight, float bottomHeight);

    void onFinish();

    void reset();
}
