/*
 * Wires BlanceActivity for ButterKnife. It finds the required iv_menu view and sends its clicks,
 * through a debouncing listener, to the activity's onClick; unbind detaches that listener and
 * drops both references.
 */
package com.du.qzd.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.du.qzd.R;

public class BlanceActivity_ViewBinding implements Unbinder {
  private BlanceActivity target;

  private View ivMenu;

  @UiThread
  public BlanceActivity_ViewBinding(BlanceActivity target) {
    // With no root given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlanceActivity_ViewBinding(final BlanceActivity target, View source) {
    this.target = target;

    View view;
    // This throws if iv_menu is missing; the string names the bound method in that error.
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
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivMenu.setOnClickListener(null);
    ivMenu = null;
  }
}
