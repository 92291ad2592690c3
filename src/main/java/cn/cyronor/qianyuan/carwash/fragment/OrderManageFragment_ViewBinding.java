/*
 * Binds OrderManageFragment's fields to the views under source by id and routes clicks on its four
 * tab rows to onViewClicked; unbind undoes both. The findRequired helpers take a description
 * string naming the field, and the method for clickable rows, which ButterKnife puts into its
 * error when the id is missing or the view has the wrong type. Clicks go through
 * DebouncingOnClickListener, which drops a repeated click that arrives in quick succession.
 */
package cn.cyronor.qianyuan.carwash.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.view.ZDYViewPager;

public class OrderManageFragment_ViewBinding<T extends OrderManageFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value is how a second unbind
   * is detected.
   */
  protected T target;

  /**
   * Each of these four fields keeps one clickable tab row, so unbind can remove the listener it
   * was given.
   */
  private View view2131230981;

  private View view2131230994;

  private View view2131230974;

  private View view2131230995;

  @UiThread
  public OrderManageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvNow = Utils.findRequiredViewAsType(source, R.id.tv_now, "field 'tvNow'", TextView.class);
    target.lineNow = Utils.findRequiredViewAsType(source, R.id.line_now, "field 'lineNow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_now, "field 'rlNow' and method 'onViewClicked'");
    target.rlNow = Utils.castView(view, R.id.rl_now, "field 'rlNow'", RelativeLayout.class);
    view2131230981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWait = Utils.findRequiredViewAsType(source, R.id.tv_wait, "field 'tvWait'", TextView.class);
    target.lineWait = Utils.findRequiredViewAsType(source, R.id.line_wait, "field 'lineWait'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_wait, "field 'rlWait' and method 'onViewClicked'");
    target.rlWait = Utils.castView(view, R.id.rl_wait, "field 'rlWait'", RelativeLayout.class);
    view2131230994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
    target.lineDone = Utils.findRequiredViewAsType(source, R.id.line_done, "field 'lineDone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_done, "field 'rlDone' and method 'onViewClicked'");
    target.rlDone = Utils.castView(view, R.id.rl_done, "field 'rlDone'", RelativeLayout.class);
    view2131230974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNavigation = Utils.findRequiredViewAsType(source, R.id.ll_navigation, "field 'llNavigation'", LinearLayout.class);
    // The pager must be a ZDYViewPager; a plain ViewPager under this id fails the type check.
    target.v4Viewpager = Utils.findRequiredViewAsType(source, R.id.v4_viewpager, "field 'v4Viewpager'", ZDYViewPager.class);
    view = Utils.findRequiredView(source, R.id.rl_wait_service, "field 'rlWaitService' and method 'onViewClicked'");
    target.rlWaitService = Utils.castView(view, R.id.rl_wait_service, "field 'rlWaitService'", RelativeLayout.class);
    view2131230995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWaitService = Utils.findRequiredViewAsType(source, R.id.tv_wait_service, "field 'tvWaitService'", TextView.class);
    // The line__wait_service id, with its double underscore, must match the layout exactly.
    target.lineWaitService = Utils.findRequiredViewAsType(source, R.id.line__wait_service, "field 'lineWaitService'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Bindings are cleared in this order: fields first, then listeners, then target, and a second
    // call throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNow = null;
    target.lineNow = null;
    target.rlNow = null;
    target.tvWait = null;
    target.lineWait = null;
    target.rlWait = null;
    target.tvDone = null;
    target.lineDone = null;
    target.rlDone = null;
    target.llNavigation = null;
    target.v4Viewpager = null;
    target.rlWaitService = null;
    target.tvWaitService = null;
    target.lineWaitService = null;

    // Removing the listeners drops the anonymous classes holding target, so the views no longer
    // keep the fragment reachable.
    view2131230981.setOnClickListener(null);
    view2131230981 = null;
    view2131230994.setOnClickListener(null);
    view2131230994 = null;
    view2131230974.setOnClickListener(null);
    view2131230974 = null;
    view2131230995.setOnClickListener(null);
    view2131230995 = null;

    this.target = null;
  }
}
