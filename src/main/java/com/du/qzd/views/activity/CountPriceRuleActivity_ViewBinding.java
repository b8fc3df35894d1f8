/*
 * Connects CountPriceRuleActivity's layout to its fields for ButterKnife. The constructor looks up
 * each required TextView by id, checks its type and assigns it to the matching field. It then
 * sends clicks on iv_menu through a debouncing listener to onClick. unbind reverses all of this by
 * nulling every field, detaching the listener and dropping the activity reference, and it may run
 * only once.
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

public class CountPriceRuleActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private CountPriceRuleActivity target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View ivMenu;

  @UiThread
  public CountPriceRuleActivity_ViewBinding(CountPriceRuleActivity target) {
    // Lookups start at the window's decor view, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountPriceRuleActivity_ViewBinding(final CountPriceRuleActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not a TextView; the quoted string
    // names the field in that error.
    target.tvNomarlSeg = Utils.findRequiredViewAsType(source, R.id.tv_nomarl_seg, "field 'tvNomarlSeg'", TextView.class);
    target.tvStartDistanceDesc = Utils.findRequiredViewAsType(source, R.id.tv_start_distance_desc, "field 'tvStartDistanceDesc'", TextView.class);
    target.tvStartDistanceValue = Utils.findRequiredViewAsType(source, R.id.tv_start_distance_value, "field 'tvStartDistanceValue'", TextView.class);
    target.tvNomarlDistanceTitle = Utils.findRequiredViewAsType(source, R.id.tv_nomarl_distance_title, "field 'tvNomarlDistanceTitle'", TextView.class);
    target.tvNomarlDistanceCityValue = Utils.findRequiredViewAsType(source, R.id.tv_nomarl_distance_city_value, "field 'tvNomarlDistanceCityValue'", TextView.class);
    target.tvNomarlDistanceOutcityValue = Utils.findRequiredViewAsType(source, R.id.tv_nomarl_distance_outcity_value, "field 'tvNomarlDistanceOutcityValue'", TextView.class);
    target.tvLinghtSeg = Utils.findRequiredViewAsType(source, R.id.tv_linght_seg, "field 'tvLinghtSeg'", TextView.class);
    target.tvNightServiceTitle = Utils.findRequiredViewAsType(source, R.id.tv_night_service_title, "field 'tvNightServiceTitle'", TextView.class);
    target.tvNightServicePrice = Utils.findRequiredViewAsType(source, R.id.tv_night_service_price, "field 'tvNightServicePrice'", TextView.class);
    target.tvNightDistanceTitle = Utils.findRequiredViewAsType(source, R.id.tv_night_distance_title, "field 'tvNightDistanceTitle'", TextView.class);
    target.tvNightDistanceValue = Utils.findRequiredViewAsType(source, R.id.tv_night_distance_value, "field 'tvNightDistanceValue'", TextView.class);
    target.tvFeeCityTitle = Utils.findRequiredViewAsType(source, R.id.tv_fee_city_title, "field 'tvFeeCityTitle'", TextView.class);
    target.tvFeeCityPrice = Utils.findRequiredViewAsType(source, R.id.tv_fee_city_price, "field 'tvFeeCityPrice'", TextView.class);
    target.tvFeeOutcityTitle = Utils.findRequiredViewAsType(source, R.id.tv_fee_outcity_title, "field 'tvFeeOutcityTitle'", TextView.class);
    target.tvFeeOutcityPrice = Utils.findRequiredViewAsType(source, R.id.tv_fee_outcity_price, "field 'tvFeeOutcityPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClick'");
    ivMenu = view;
    // DebouncingOnClickListener ignores a click that comes too soon after another, so a rapid
    // double tap reaches onClick once.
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
    // A local copy lets the fields be cleared after this.target has been set to null.
    CountPriceRuleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field releases the activity's hold on its layout views.
    target.tvNomarlSeg = null;
    target.tvStartDistanceDesc = null;
    target.tvStartDistanceValue = null;
    target.tvNomarlDistanceTitle = null;
    target.tvNomarlDistanceCityValue = null;
    target.tvNomarlDistanceOutcityValue = null;
    target.tvLinghtSeg = null;
    target.tvNightServiceTitle = null;
    target.tvNightServicePrice = null;
    target.tvNightDistanceTitle = null;
    target.tvNightDistanceValue = null;
    target.tvFeeCityTitle = null;
    target.tvFeeCityPrice = null;
    target.tvFeeOutcityTitle = null;
    target.tvFeeOutcityPrice = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    ivMenu.setOnClickListener(null);
    ivMenu = null;
  }
}
