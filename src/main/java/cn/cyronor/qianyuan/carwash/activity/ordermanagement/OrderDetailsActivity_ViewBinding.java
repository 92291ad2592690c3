/*
 * Binds OrderDetailsActivity's views to its fields when constructed, and routes back-button clicks
 * to onViewClicked. unbind reverses all of this, so the activity keeps no view references and the
 * back button keeps no listener.
 */
package cn.cyronor.qianyuan.carwash.activity.ordermanagement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyronor.qianyuan.carwash.R;

public class OrderDetailsActivity_ViewBinding<T extends OrderDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back button so unbind can detach its click listener after the target field has been
   * cleared.
   */
  private View ivBackView;

  @UiThread
  public OrderDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the inflated layout. The description string
    // names the field and the method that depend on this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely after one another, so a
    // double tap does not call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each remaining view is looked up and cast to its field type in one call. A missing view or a
    // wrong type fails here, at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvWhatService = Utils.findRequiredViewAsType(source, R.id.tv_what_service, "field 'tvWhatService'", TextView.class);
    target.tvCarMsg = Utils.findRequiredViewAsType(source, R.id.tv_car_msg, "field 'tvCarMsg'", TextView.class);
    target.tvContactMethod = Utils.findRequiredViewAsType(source, R.id.tv_contact_method, "field 'tvContactMethod'", TextView.class);
    target.tvMoneySum = Utils.findRequiredViewAsType(source, R.id.tv_money_sum, "field 'tvMoneySum'", TextView.class);
    target.tvOffsetMoney = Utils.findRequiredViewAsType(source, R.id.tv_offset_money, "field 'tvOffsetMoney'", TextView.class);
    target.tvReallyPay = Utils.findRequiredViewAsType(source, R.id.tv_really_pay, "field 'tvReallyPay'", TextView.class);
    target.llHowMoney = Utils.findRequiredViewAsType(source, R.id.ll_how_money, "field 'llHowMoney'", LinearLayout.class);
    target.llMoneyNum = Utils.findRequiredViewAsType(source, R.id.ll_money_num, "field 'llMoneyNum'", LinearLayout.class);
    target.llOffsetMoney = Utils.findRequiredViewAsType(source, R.id.ll_offset_money, "field 'llOffsetMoney'", LinearLayout.class);
    target.llReallyPay = Utils.findRequiredViewAsType(source, R.id.ll_really_pay, "field 'llReallyPay'", LinearLayout.class);
    target.rlOrderMsg = Utils.findRequiredViewAsType(source, R.id.rl_order_msg, "field 'rlOrderMsg'", RelativeLayout.class);
    target.tvNotData = Utils.findRequiredViewAsType(source, R.id.tv_not_data, "field 'tvNotData'", TextView.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvAddress = null;
    target.tvOrderTime = null;
    target.tvWhatService = null;
    target.tvCarMsg = null;
    target.tvContactMethod = null;
    target.tvMoneySum = null;
    target.tvOffsetMoney = null;
    target.tvReallyPay = null;
    target.llHowMoney = null;
    target.llMoneyNum = null;
    target.llOffsetMoney = null;
    target.llReallyPay = null;
    target.rlOrderMsg = null;
    target.tvNotData = null;
    target.tvRemarks = null;

    // The listener is detached explicitly, because the button still holds a reference back to the
    // target through it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    // Clearing target last is what makes a repeat call to unbind throw.
    this.target = null;
  }
}
