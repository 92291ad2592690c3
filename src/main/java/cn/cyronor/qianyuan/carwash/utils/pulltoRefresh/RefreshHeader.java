/*
 * Drives one arrow, one spinner and one label through the states the refresh layout calls:
 * pulling, releasing, refreshing, finished and reset. reset puts the arrow back at 180 degrees
 * with the spinner hidden, and the constructor calls it so the header starts in that state.
 */
package cn.cyronor.qianyuan.carwash.utils.pulltoRefresh;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cyronor.qianyuan.carwash.R;

import com.lcodecore.tkrefreshlayout.IHeaderView;

/**
 * 功    能：下拉刷新（与 BottomAdd 共用布局 recycle_bottom，箭头转 180 度朝下）
 */
public class RefreshHeader extends FrameLayout implements IHeaderView {

    private ProgressBar loadingView;
    private ImageView refreshArrow;
    private TextView refreshTextView;

    public RefreshHeader(Context context) {
        super(context);
        View rootView = View.inflate(context, R.layout.recycle_bottom, null);
        refreshArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
        refreshTextView = (TextView) rootView.findViewById(R.id.tv);
        loadingView = (ProgressBar) rootView.findViewById(R.id.iv_loading);
        addView(rootView);
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // A fraction below 1 shows the pull text with the arrow at 180 degrees, and 1 or more
        // shows the release text with the arrow at 0, so 0.6 keeps the pull state and 1.2 switches
        // to release.
        refreshTextView.setText(fraction < 1f ? "下拉刷新" : "松开刷新");
        refreshArrow.setRotation(fraction < 1f ? 180f : 0f);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        // Releasing reuses the pulling display, so text and arrow follow the header as it springs
        // back.
        onPullingDown(fraction, maxHeadHeight, headHeight);
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        refreshTextView.setText("正在刷新...");
        refreshArrow.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        refreshTextView.setText("刷新完成");
        // The arrow stays hidden here; only reset shows it again for the next pull.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void reset() {
        refreshTextView.setText("下拉刷新");
        refreshArrow.setRotation(180f);
        refreshArrow.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }
}
