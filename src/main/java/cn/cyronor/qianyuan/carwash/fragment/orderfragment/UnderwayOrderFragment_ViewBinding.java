/*
 * ButterKnife binding for UnderwayOrderFragment. The constructor looks up the list, the no-data
 * text and the refresh layout by id in the given view and assigns them to the fragment's fields.
 * unbind sets those fields and its own target to null, so each binding can be unbound once.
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

public class UnderwayOrderFragment_ViewBinding<T extends UnderwayOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UnderwayOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id to exist and the view to be of the given class. The quoted field
    // name only serves the error message raised when it does not.
    target.rvUnderway = Utils.findRequiredViewAsType(source, R.id.rv_underway, "field 'rvUnderway'", RecyclerView.class);
    target.tvNotData = Utils.findRequiredViewAsType(source, R.id.tv_not_data, "field 'tvNotData'", TextView.class);
    target.tvPush = Utils.findRequiredViewAsType(source, R.id.tv_push, "field 'tvPush'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvUnderway = null;
    target.tvNotData = null;
    target.tvPush = null;

    this.target = null;
  }
}
