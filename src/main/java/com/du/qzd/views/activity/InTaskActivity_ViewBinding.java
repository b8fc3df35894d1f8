/*
 * Connects the InTaskActivity layout to the activity. The constructor looks up each view by id,
 * stores it in the matching activity field, and routes clicks on nine views to the activity's
 * onClick. It keeps its own references to the clickable views so that unbind can detach their
 * listeners, and unbind also clears the activity fields. Lookups throw for missing ids, so
 * construction has to follow setting the content view, and unbind may run only once.
 */
package com.du.qzd.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.du.qzd.R;
import com.cynelor.library.widget.RatingBar;

public class InTaskActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already cleared.
   */
  private InTaskActivity target;

  /**
   * These View fields exist so that unbind can remove the click listeners set in the constructor.
   */
  private View ivMsg;

  private View ivNavgator;

  private View tvCanel;

  private View tvSure;

  private View pullNextStep;

  private View tvCall;

  private View tvEndRevOrder;

  private View tvRevOrderAgin;

  private View tvCancelOrder;

  @UiThread
  public InTaskActivity_ViewBinding(InTaskActivity target) {
    // With no explicit source, the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Used when the views live under a given root; every lookup below searches that root.
   */
  @UiThread
  public InTaskActivity_ViewBinding(final InTaskActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and castView throws when the view is not of
    // the stated class; the description text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_msg, "field 'ivMsg' and method 'onClick'");
    target.ivMsg = Utils.castView(view, R.id.iv_msg, "field 'ivMsg'", TextView.class);
    ivMsg = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, then passes the clicked view to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in a single call.
    target.map = Utils.findRequiredViewAsType(source, R.id.v_map, "field 'map'", MapView.class);
    view = Utils.findRequiredView(source, R.id.iv_navgator, "field 'ivNavgator' and method 'onClick'");
    target.ivNavgator = Utils.castView(view, R.id.iv_navgator, "field 'ivNavgator'", ImageView.class);
    ivNavgator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_canel, "field 'tvCanel' and method 'onClick'");
    target.tvCanel = Utils.castView(view, R.id.tv_canel, "field 'tvCanel'", TextView.class);
    tvCanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pull_next_step, "field 'pullNextStep' and method 'onClick'");
    target.pullNextStep = Utils.castView(view, R.id.pull_next_step, "field 'pullNextStep'", Button.class);
    pullNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDisPriceTip = Utils.findRequiredViewAsType(source, R.id.tv_dis_price_tip, "field 'tvDisPriceTip'", TextView.class);
    target.rlEndTitle = Utils.findRequiredViewAsType(source, R.id.rl_end_title, "field 'rlEndTitle'", RelativeLayout.class);
    target.llNoIncar = Utils.findRequiredViewAsType(source, R.id.ll_no_incar, "field 'llNoIncar'", LinearLayout.class);
    target.llAssess = Utils.findRequiredViewAsType(source, R.id.ll_assess, "field 'llAssess'", LinearLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLastPrice = Utils.findRequiredViewAsType(source, R.id.tv_last_price, "field 'tvLastPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_call, "field 'tvCall' and method 'onClick'");
    target.tvCall = Utils.castView(view, R.id.tv_call, "field 'tvCall'", LinearLayout.class);
    tvCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // RatingBar here is the library widget class, so the view at this id must be of that class or
    // the cast throws.
    target.roomRatingbar = Utils.findRequiredViewAsType(source, R.id.room_ratingbar, "field 'roomRatingbar'", RatingBar.class);
    // These three views get click listeners but are assigned to no activity field here, so only
    // this binding holds them.
    view = Utils.findRequiredView(source, R.id.tv_end_rev_order, "method 'onClick'");
    tvEndRevOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rev_order_agin, "method 'onClick'");
    tvRevOrderAgin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_order, "method 'onClick'");
    tvCancelOrder = view;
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
    InTaskActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the layout's views.
    target.ivMsg = null;
    target.map = null;
    target.ivNavgator = null;
    target.tvDistance = null;
    target.tvTime = null;
    target.tvPrice = null;
    target.tvCanel = null;
    target.tvSure = null;
    target.pullNextStep = null;
    target.tvDisPriceTip = null;
    target.rlEndTitle = null;
    target.llNoIncar = null;
    target.llAssess = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvLastPrice = null;
    target.tvCall = null;
    target.roomRatingbar = null;

    // Each clickable view loses its listener before its reference is dropped, so later clicks no
    // longer reach the activity.
    ivMsg.setOnClickListener(null);
    ivMsg = null;
    ivNavgator.setOnClickListener(null);
    ivNavgator = null;
    tvCanel.setOnClickListener(null);
    tvCanel = null;
    tvSure.setOnClickListener(null);
    tvSure = null;
    pullNextStep.setOnClickListener(null);
    pullNextStep = null;
    tvCall.setOnClickListener(null);
    tvCall = null;
    tvEndRevOrder.setOnClickListener(null);
    tvEndRevOrder = null;
    tvRevOrderAgin.setOnClickListener(null);
    tvRevOrderAgin = null;
    tvCancelOrder.setOnClickListener(null);
    tvCancelOrder = null;
  }
}
