/*
 * Binds DoneOrderFragment's rvDone, tvNotData and tvPush fields to their layout ids when
 * constructed on the UI thread. findRequiredViewAsType fails if a view is missing or has the wrong
 * type. unbind nulls those fields and the target reference.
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

public class DoneOrderFragment_ViewBinding<T extends DoneOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DoneOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvDone = Utils.findRequiredViewAsType(source, R.id.rv_done, "field 'rvDone'", RecyclerView.class);
    target.tvNotData = Utils.findRequiredViewAsType(source, R.id.tv_not_data, "field 'tvNotData'", TextView.class);
    target.tvPush = Utils.findRequiredViewAsType(source, R.id.tv_push, "field 'tvPush'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call finds it null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvDone = null;
    target.tvNotData = null;
    target.tvPush = null;

    this.target = null;
  }
}
