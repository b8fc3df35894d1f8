/*
 * Connects a TradeDetailActivity to its layout by looking up eight views by ID and storing them in
 * the activity's fields. No click handlers are bound, and unbind() clears the fields once.
 */
package com.du.qzd.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.du.qzd.R;
import com.cynelor.library.widget.LangTextView;

public class TradeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private TradeDetailActivity target;

  @UiThread
  public TradeDetailActivity_ViewBinding(TradeDetailActivity target) {
    // The decor view is the search root, so every ID must exist in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradeDetailActivity_ViewBinding(TradeDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the ID is missing or the
    // view is not a LangTextView (or a LinearLayout for the address block), so layout mismatches
    // surface at bind time.
    target.tvTradeCount = Utils.findRequiredViewAsType(source, R.id.tv_trade_count, "field 'tvTradeCount'", LangTextView.class);
    target.tvStartAddr = Utils.findRequiredViewAsType(source, R.id.tv_start_addr, "field 'tvStartAddr'", LangTextView.class);
    target.tvEndAddr = Utils.findRequiredViewAsType(source, R.id.tv_end_addr, "field 'tvEndAddr'", LangTextView.class);
    target.llAddrDesc = Utils.findRequiredViewAsType(source, R.id.ll_addr_desc, "field 'llAddrDesc'", LinearLayout.class);
    target.tvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'tvTradeNo'", LangTextView.class);
    target.tvTradeDesc = Utils.findRequiredViewAsType(source, R.id.tv_trade_desc, "field 'tvTradeDesc'", LangTextView.class);
    target.tvTradeTime = Utils.findRequiredViewAsType(source, R.id.tv_trade_time, "field 'tvTradeTime'", LangTextView.class);
    target.tvTradeBlance = Utils.findRequiredViewAsType(source, R.id.tv_trade_blance, "field 'tvTradeBlance'", LangTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeDetailActivity target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.tvTradeCount = null;
    target.tvStartAddr = null;
    target.tvEndAddr = null;
    target.llAddrDesc = null;
    target.tvTradeNo = null;
    target.tvTradeDesc = null;
    target.tvTradeTime = null;
    target.tvTradeBlance = null;
  }
}
