/*
 * Connects an OrderDetailActivity to its layout. The two-argument constructor looks up five
 * display views by ID and stores them in the activity's fields. It then attaches a click listener
 * to four more views, and each listener forwards the click to the activity's single onClick(View).
 * unbind() reverses both steps and may be called only once per binding.
 */
package com.du.qzd.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.du.qzd.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; set to null on unbind, which marks the binding
   * as spent.
   */
  private OrderDetailActivity target;

  /**
   * This and the three views below are kept only so unbind can detach their listeners, since the
   * activity has no fields for them.
   */
  private View ivMenu;

  private View tvCall;

  private View tvCanel;

  private View tvNotCall;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the search root, so every ID below must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the ID is
    // absent or the view has another type, so a layout mismatch fails at bind time.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivName = Utils.findRequiredViewAsType(source, R.id.iv_name, "field 'ivName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClick'");
    ivMenu = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call, "method 'onClick'");
    tvCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_canel, "method 'onClick'");
    tvCanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_call, "method 'onClick'");
    tvNotCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.ivName = null;
    target.tvTime = null;
    target.tvStart = null;
    target.tvEnd = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    ivMenu.setOnClickListener(null);
    ivMenu = null;
    tvCall.setOnClickListener(null);
    tvCall = null;
    tvCanel.setOnClickListener(null);
    tvCanel = null;
    tvNotCall.setOnClickListener(null);
    tvNotCall = null;
  }
}
