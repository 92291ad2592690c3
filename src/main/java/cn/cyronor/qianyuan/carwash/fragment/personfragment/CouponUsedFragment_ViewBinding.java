/*
 * Fills CouponUsedFragment's list and refresh-layout fields from views found by id in its inflated
 * layout, and clears them on unbind. findRequiredViewAsType throws if either id is missing or has
 * the wrong type. unbind works once; a second call throws IllegalStateException.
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

public class CouponUsedFragment_ViewBinding<T extends CouponUsedFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CouponUsedFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvUsed = Utils.findRequiredViewAsType(source, R.id.rv_used, "field 'rvUsed'", RecyclerView.class);
    target.swPull = Utils.findRequiredViewAsType(source, R.id.sw_pull, "field 'swPull'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvUsed = null;
    target.swPull = null;

    // Clearing target marks the binding as released, which is what the null check above detects on
    // a repeated unbind.
    this.target = null;
  }
}
