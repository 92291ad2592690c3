/*
 * Binds ImgShowActivity's rv_img view to its rvImg field when constructed, and clears that field
 * again on unbind.
 */
package cn.cyronor.qianyuan.carwash.activity.ordermanagement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyronor.qianyuan.carwash.R;

import com.jude.rollviewpager.RollPagerView;

public class ImgShowActivity_ViewBinding<T extends ImgShowActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ImgShowActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RollPagerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvImg = null;

    this.target = null;
  }
}
