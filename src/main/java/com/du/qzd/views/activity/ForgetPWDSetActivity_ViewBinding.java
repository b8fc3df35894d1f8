/*
 * Connects ForgetPWDSetActivity's two password EditTexts and tv_regist to views under a given
 * root. It also sends clicks on tv_regist and iv_menu to the activity's onClick through
 * DebouncingOnClickListener. With no root given, the window's decor view is used. unbind clears
 * the three fields, removes both listeners and clears target, so a second call throws.
 */
package com.du.qzd.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.du.qzd.R;

public class ForgetPWDSetActivity_ViewBinding implements Unbinder {
  private ForgetPWDSetActivity target;

  /**
   * Held apart from target.tvRegist so unbind can still remove the listener after the activity's
   * fields are nulled.
   */
  private View tvRegist;

  private View ivMenu;

  @UiThread
  public ForgetPWDSetActivity_ViewBinding(ForgetPWDSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPWDSetActivity_ViewBinding(final ForgetPWDSetActivity target, View source) {
    this.target = target;

    View view;
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // tv_regist needs both a field and a click handler, so it is looked up once and then cast,
    // instead of using a single typed lookup.
    view = Utils.findRequiredView(source, R.id.tv_regist, "field 'tvRegist' and method 'onClick'");
    target.tvRegist = Utils.castView(view, R.id.tv_regist, "field 'tvRegist'", TextView.class);
    tvRegist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPassword1 = Utils.findRequiredViewAsType(source, R.id.et_password1, "field 'etPassword1'", EditText.class);
    // iv_menu gets no field. Its click is only forwarded.
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClick'");
    ivMenu = view;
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
    ForgetPWDSetActivity target = this.target;
    // target is cleared on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.tvRegist = null;
    target.etPassword1 = null;

    tvRegist.setOnClickListener(null);
    tvRegist = null;
    ivMenu.setOnClickListener(null);
    ivMenu = null;
  }
}
