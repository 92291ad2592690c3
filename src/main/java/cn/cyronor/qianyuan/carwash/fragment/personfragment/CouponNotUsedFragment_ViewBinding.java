/*
 * Binds CouponNotUsedFragment's list and swipe-layout fields to the views with matching ids under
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

public class CouponNotUsedFragment_ViewBinding<T extends CouponNotUsedFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CouponNotUsedFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type.
    target.rvNotUsed = Utils.findRequiredViewAsType(source, R.id.rv_not_used, "field 'rvNotUsed'", RecyclerView.class);
    target.swPull = Utils.findRequiredViewAsType(source, R.id.sw_pull, "field 'swPull'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvNotUsed = null;
    target.swPull = null;

    this.target = null;
  }
}
