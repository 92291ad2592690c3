/*
 * Binds CouponOverdueFragment's list and swipe-layout fields to the views with matching ids under
 * the given root, and clears them on unbind.
 */
package cn.cyronor.qianyuan.carwash.fragment.personfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyronor.qianyuan.carwash.R;

public class CouponOverdueFragment_ViewBinding<T extends CouponOverdueFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CouponOverdueFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type.
    target.rvOverdue = Utils.findRequiredViewAsType(source, R.id.rv_overdue, "field 'rvOverdue'", RecyclerView.class);
    target.swPull = Utils.findRequiredViewAsType(source, R.id.sw_pull, "field 'swPull'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvOverdue = null;
    target.swPull = null;

    this.target = null;
  }
}
