/*
 * Connects MyCouponActivity's annotated fields to views found in the given root view, and routes
 * clicks on the back button and the three tab rows to target.onViewClicked. Each of those four
 * clickable views is also kept in a field of its own, so that unbind can detach its listener
 * later. unbind nulls every view field on the activity, removes the four listeners and clears
 * target, so a second call throws.
 */
package cn.cyronor.qianyuan.carwash.activity.personalCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.view.ZDYViewPager;

public class MyCouponActivity_ViewBinding<T extends MyCouponActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  protected T target;

  /**
   * Clickable views are kept here only so that unbind can remove their listeners.
   */
  private View ivBackView;

  private View rlNotUsedView;

  private View rlUsedView;

  private View rlOverdueView;

  @UiThread
  public MyCouponActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener filters out rapid repeat clicks, then passes the clicked view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in a single step and keep no extra reference
    // here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNotUsed = Utils.findRequiredViewAsType(source, R.id.tv_not_used, "field 'tvNotUsed'", TextView.class);
    target.lineNotUsed = Utils.findRequiredViewAsType(source, R.id.line_not_used, "field 'lineNotUsed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_not_used, "field 'rlNotUsed' and method 'onViewClicked'");
    target.rlNotUsed = Utils.castView(view, R.id.rl_not_used, "field 'rlNotUsed'", RelativeLayout.class);
    rlNotUsedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUsed = Utils.findRequiredViewAsType(source, R.id.tv_used, "field 'tvUsed'", TextView.class);
    target.lineUsed = Utils.findRequiredViewAsType(source, R.id.line_used, "field 'lineUsed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_used, "field 'rlUsed' and method 'onViewClicked'");
    target.rlUsed = Utils.castView(view, R.id.rl_used, "field 'rlUsed'", RelativeLayout.class);
    rlUsedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOverdue = Utils.findRequiredViewAsType(source, R.id.tv_overdue, "field 'tvOverdue'", TextView.class);
    target.lineOverdue = Utils.findRequiredViewAsType(source, R.id.line_overdue, "field 'lineOverdue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_overdue, "field 'rlOverdue' and method 'onViewClicked'");
    target.rlOverdue = Utils.castView(view, R.id.rl_overdue, "field 'rlOverdue'", RelativeLayout.class);
    rlOverdueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The pager is bound as ZDYViewPager, so the layout must declare that class under v4_viewpager
    // or the cast fails.
    target.v4Viewpager = Utils.findRequiredViewAsType(source, R.id.v4_viewpager, "field 'v4Viewpager'", ZDYViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because every field below is already null after the first
    // one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvNotUsed = null;
    target.lineNotUsed = null;
    target.rlNotUsed = null;
    target.tvUsed = null;
    target.lineUsed = null;
    target.rlUsed = null;
    target.tvOverdue = null;
    target.lineOverdue = null;
    target.rlOverdue = null;
    target.v4Viewpager = null;

    // Removing the listeners drops their references to the activity; each view field is then
    // nulled.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlNotUsedView.setOnClickListener(null);
    rlNotUsedView = null;
    rlUsedView.setOnClickListener(null);
    rlUsedView = null;
    rlOverdueView.setOnClickListener(null);
    rlOverdueView = null;

    // Clearing target last is what makes a repeated call hit the guard above.
    this.target = null;
  }
}
