/*
 * Wires InfoActivity's layout to it. Each required view is looked up by id, and the five display
 * views are stored in the activity's fields. The avatar and seven more views get click listeners
 * that all forward to InfoActivity.onClick. Those eight clickable views are also kept here, so
 * that unbind can detach their listeners and clear every reference. Because the listeners extend
 * DebouncingOnClickListener, taps arriving before the previous one has been handled on the main
 * thread are dropped.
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

/**
 * target is set at construction and cleared by unbind, which is how a second unbind is detected.
 */
public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View ivHead;

  private View ivMenu;

  private View tvTrip;

  private View tvBlance;

  private View tvSetting;

  private View tvCashOut;

  private View rlAuthItem;

  private View tvCenter;

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target) {
    // This form binds against the window's decor view, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoActivity_ViewBinding(final InfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with the given description, when the id is missing from the layout.
    // A layout that drops one of these views therefore fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    // The avatar is both a field and a click target, so a single lookup serves both; castView
    // throws if the view is not an ImageView.
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each listener passes on the clicked view, so onClick chooses its action by that view's
        // id.
        target.onClick(p0);
      }
    });
    // Display-only views need no listener, so each is found and cast to TextView in one step.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStarLevel = Utils.findRequiredViewAsType(source, R.id.tv_star_level, "field 'tvStarLevel'", TextView.class);
    target.tvTripCount = Utils.findRequiredViewAsType(source, R.id.tv_trip_count, "field 'tvTripCount'", TextView.class);
    target.tvBlanceCount = Utils.findRequiredViewAsType(source, R.id.tv_blance_count, "field 'tvBlanceCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClick'");
    ivMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trip, "method 'onClick'");
    tvTrip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_blance, "method 'onClick'");
    tvBlance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onClick'");
    tvSetting = view;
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
    view = Utils.findRequiredView(source, R.id.rl_auth_item, "method 'onClick'");
    rlAuthItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_center, "method 'onClick'");
    tvCenter = view;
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
    InfoActivity target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it no longer holds the views.
    target.ivHead = null;
    target.tvName = null;
    target.tvStarLevel = null;
    target.tvTripCount = null;
    target.tvBlanceCount = null;

    // Removing each listener drops the anonymous class that refers to target.
    ivHead.setOnClickListener(null);
    ivHead = null;
    ivMenu.setOnClickListener(null);
    ivMenu = null;
    tvTrip.setOnClickListener(null);
    tvTrip = null;
    tvBlance.setOnClickListener(null);
    tvBlance = null;
    tvSetting.setOnClickListener(null);
    tvSetting = null;
    tvCashOut.setOnClickListener(null);
    tvCashOut = null;
    rlAuthItem.setOnClickListener(null);
    rlAuthItem = null;
    tvCenter.setOnClickListener(null);
    tvCenter = null;
  }
}
