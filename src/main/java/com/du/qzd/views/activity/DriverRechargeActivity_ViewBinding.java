/*
 * Connects DriverRechargeActivity's annotated fields to views found under a given root. It also
 * sends clicks on tv_recharge and iv_menu to the activity's onClick through
 * DebouncingOnClickListener. The one-argument constructor uses the window's decor view as that
 * root. unbind undoes all of this: it nulls the fields, removes both click listeners and clears
 * target, so a second call throws.
 */
package com.du.qzd.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.du.qzd.R;

public class DriverRechargeActivity_ViewBinding implements Unbinder {
  private DriverRechargeActivity target;

  private View view7f0802ff;

  private View view7f080219;

  @UiThread
  public DriverRechargeActivity_ViewBinding(DriverRechargeActivity target) {
    // The content view must already be set. Otherwise the required lookups find no views for these
    // ids and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverRechargeActivity_ViewBinding(final DriverRechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given type. The
    // quoted text names the field in that error.
    target.tvBlanceTip = Utils.findRequiredViewAsType(source, R.id.tv_blance_tip, "field 'tvBlanceTip'", TextView.class);
    target.money50 = Utils.findRequiredViewAsType(source, R.id.money50, "field 'money50'", CheckBox.class);
    target.money100 = Utils.findRequiredViewAsType(source, R.id.money100, "field 'money100'", CheckBox.class);
    target.money200 = Utils.findRequiredViewAsType(source, R.id.money200, "field 'money200'", CheckBox.class);
    target.moneyOther = Utils.findRequiredViewAsType(source, R.id.money_other, "field 'moneyOther'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onClick'");
    target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    // The clickable view is kept in its own field so unbind can remove its listener after the
    // activity's fields are nulled.
    view7f0802ff = view;
    // The debouncing listener drops clicks that arrive before an earlier click has been handled,
    // so a quick double tap on recharge is handled only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClick'");
    view7f080219 = view;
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
    DriverRechargeActivity target = this.target;
    // target is cleared on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBlanceTip = null;
    target.money50 = null;
    target.money100 = null;
    target.money200 = null;
    target.moneyOther = null;
    target.tvRecharge = null;

    // Only the two views that received listeners in the constructor need them removed.
    view7f0802ff.setOnClickListener(null);
    view7f0802ff = null;
    view7f080219.setOnClickListener(null);
    view7f080219 = null;
  }
}
