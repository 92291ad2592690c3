/*
 * Footer view for the tkrefreshlayout pull-up loader. It inflates recycle_bottom into itself and
 * switches between an arrow and a progress bar as the layout reports pull, load and reset states.
 * reset shows the arrow with the idle prompt, onPullReleasing rotates the arrow and restores it if
 * loading had hidden it, and startAnim swaps to the spinner.
 */
package cn.cyronor.qianyuan.carwash.utils.pulltoRefresh;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cyronor.qianyuan.carwash.R;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * 功    能：上拉加载
 */
public class BottomAdd extends FrameLayout implements IBottomView {

    private ProgressBar loadingView;
    private ImageView refreshArrow;
    private TextView refreshTextView;
    private View rootView;
    Context context;

    public BottomAdd(Context context) {
        super(context);
        this.context=context;
        // rootView is always null at this point in a new instance, so the block runs once per
        // constructor.
        if (rootView==null){
            rootView = View.inflate(getContext(), R.layout.recycle_bottom, null);
            refreshArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
            refreshTextView = (TextView) rootView.findViewById(R.id.tv);
            loadingView = (ProgressBar) rootView.findViewById(R.id.iv_loading);
            addView(rootView);
        }

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
        if (fraction < 1.0f) {
            refreshTextView.setText("松开加载更多");
            // Rotation scales with pull distance: fraction 0.5, bottomHeight 80 and
            // maxBottomHeight 160 give 0.5*80/160*180 = 45 degrees.
            refreshArrow.setRotation(fraction * bottomHeight / maxBottomHeight * 180f);
            // Brings the arrow back only if startAnim hid it, and keeps the spinner hidden while
            // pulling.
            if (refreshArrow.getVisibility() == View.GONE) {
                refreshArrow.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        refreshTextView.setText("加载中...");
        refreshArrow.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void reset() {
        refreshTextView.setText("上拉加载更多");
        refreshArrow.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);

    }

}
