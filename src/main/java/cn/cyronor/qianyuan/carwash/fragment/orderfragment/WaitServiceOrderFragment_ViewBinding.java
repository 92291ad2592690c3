/*
 * Binds WaitServiceOrderFragment's three view fields to the views with matching ids under the
 * given root, and clears them again on unbind.
 */
package cn.cyronor.qianyuan.carwash.fragment.orderfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyronor.qianyuan.carwash.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class WaitServiceOrderFragment_ViewBinding<T extends WaitServiceOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WaitServiceOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not of the stated type; the quoted
    // field name goes into that failure message.
    target.rvWaitPay = Utils.findRequiredViewAsType(source, R.id.rv_wait_pay, "field 'rvWaitPay'", RecyclerView.class);
    target.tvNotData = Utils.findRequiredViewAsType(source, R.id.tv_not_data, "field 'tvNotData'", TextView.class);
    target.tvPush = Utils.findRequiredViewAsType(source, R.id.tv_push, "field 'tvPush'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvWaitPay = null;
    target.tvNotData = null;
    target.tvPush = null;

    this.target = null;
  }
}
