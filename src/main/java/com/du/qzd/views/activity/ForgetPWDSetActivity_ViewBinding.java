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

/**
 * Binds the two password fields and the submit button. tv_regist and iv_menu clicks go through
 * debounced listeners to onClick.
 */
public class ForgetPWDSetActivity_ViewBinding implements Unbinder {
  private ForgetPWDSetActivity target;

  private View view7f0802d9;

  private View view7f080219;

  @UiThread
  public ForgetPWDSetActivity_ViewBinding(ForgetPWDSetActivity target) {
    // Uses the decor view, so binding must happen after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPWDSetActivity_ViewBinding(final ForgetPWDSetActivity target, View source) {
    this.target = target;

    View view;
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_regist, "field 'tvRegist' and method 'onClick'");
    target.tvRegist = Utils.castView(view, R.id.tv_regist, "field 'tvRegist'", TextView.class);
    // Kept so that unbind can detach the listener.
    view7f0802d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPassword1 = Utils.findRequiredViewAsType(source, R.id.et_password1, "field 'etPassword1'", EditText.class);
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
    ForgetPWDSetActivity target = this.target;
    // unbind may run only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.tvRegist = null;
    target.etPassword1 = null;

    // Removing the listeners drops their reference to the activity.
    view7f0802d9.setOnClickListener(null);
    view7f0802d9 = null;
    view7f080219.setOnClickListener(null);
    view7f080219 = null;
  }
}
