/*
 * Binds MainActivity's views from a root view and sends clicks on ten of them to the activity's
 * single onClick, then undoes all of that in unbind. The constructor looks up each view by id. It
 * writes tvTodayIn, tvTotalIn, tvOrderSum and content into the activity's fields as TextView, and
 * keeps its own reference to every clickable view so unbind can later detach its listener. unbind
 * may run only once per instance: it nulls target first, so a second call throws.
 */
package com.du.qzd.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.du.qzd.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings have already been cleared.
   */
  private MainActivity target;

  /**
   * The View fields are kept only so unbind can remove each click listener; the activity never
   * reads them.
   */
  private View tvTodayIn;

  private View tvOrderSum;

  private View content;

  private View ivMenu;

  private View ivMsg;

  private View tvDesc2;

  private View tvCashOut;

  private View tvDesc3;

  private View tvRule;

  private View tvCarOwner;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Using the window's decor view as the root lets the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so the error identifies what
    // needed this id if the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_today_in, "field 'tvTodayIn' and method 'onClick'");
    target.tvTodayIn = Utils.castView(view, R.id.tv_today_in, "field 'tvTodayIn'", TextView.class);
    tvTodayIn = view;
    // The debouncing listener ignores rapid repeat taps, and every view passes itself as p0 so
    // onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvTotalIn gets no listener, so no View reference is kept for it and unbind only clears the
    // activity field.
    target.tvTotalIn = Utils.findRequiredViewAsType(source, R.id.tv_total_in, "field 'tvTotalIn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_order_sum, "field 'tvOrderSum' and method 'onClick'");
    target.tvOrderSum = Utils.castView(view, R.id.tv_order_sum, "field 'tvOrderSum'", TextView.class);
    tvOrderSum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.content, "field 'content' and method 'onClick'");
    target.content = Utils.castView(view, R.id.content, "field 'content'", TextView.class);
    content = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, views are bound only for clicks and are never written into the activity's
    // fields.
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClick'");
    ivMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg, "method 'onClick'");
    ivMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_desc2, "method 'onClick'");
    tvDesc2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cash_out, "method 'onClick'");
    tvCashOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_desc3, "method 'onClick'");
    tvDesc3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule, "method 'onClick'");
    tvRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_owner, "method 'onClick'");
    tvCarOwner = view;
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
    // Copying to a local first lets the null check reject a second unbind before any field is
    // touched.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four activity fields assigned in the constructor are cleared.
    target.tvTodayIn = null;
    target.tvTotalIn = null;
    target.tvOrderSum = null;
    target.content = null;

    // Removing each listener drops the anonymous listener, which holds the activity through the
    // captured target.
    tvTodayIn.setOnClickListener(null);
    tvTodayIn = null;
    tvOrderSum.setOnClickListener(null);
    tvOrderSum = null;
    content.setOnClickListener(null);
    content = null;
    ivMenu.setOnClickListener(null);
    ivMenu = null;
    ivMsg.setOnClickListener(null);
    ivMsg = null;
    tvDesc2.setOnClickListener(null);
    tvDesc2 = null;
    tvCashOut.setOnClickListener(null);
    tvCashOut = null;
    tvDesc3.setOnClickListener(null);
    tvDesc3 = null;
    tvRule.setOnClickListener(null);
    tvRule = null;
    tvCarOwner.setOnClickListener(null);
    tvCarOwner = null;
  }
}
