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

public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  private View view2131230820;

  private View view2131230823;

  private View view2131231074;

  private View view2131230962;

  private View view2131231050;

  private View view2131230973;

  private View view2131230891;

  private View view2131230975;

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoActivity_ViewBinding(final InfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    view2131230820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStarLevel = Utils.findRequiredViewAsType(source, R.id.tv_star_level, "field 'tvStarLevel'", TextView.class);
    target.tvTripCount = Utils.findRequiredViewAsType(source, R.id.tv_trip_count, "field 'tvTripCount'", TextView.class);
    target.tvBlanceCount = Utils.findRequiredViewAsType(source, R.id.tv_blance_count, "field 'tvBlanceCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClick'");
    view2131230823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trip, "method 'onClick'");
    view2131231074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_blance, "method 'onClick'");
    view2131230962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onClick'");
    view2131231050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cash_out, "method 'onClick'");
    view2131230973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_auth_item, "method 'onClick'");
    view2131230891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_center, "method 'onClick'");
    view2131230975 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tvStarLevel = null;
    target.tvTripCount = null;
    target.tvBlanceCount = null;

    view2131230820.setOnClickListener(null);
    view2131230820 = null;
    view2131230823.setOnClickListener(null);
    view2131230823 = null;
    view2131231074.setOnClickListener(null);
    view2131231074 = null;
    view2131230962.setOnClickListener(null);
    view2131230962 = null;
    view2131231050.setOnClickListener(null);
    view2131231050 = null;
    view2131230973.setOnClickListener(null);
    view2131230973 = null;
    view2131230891.setOnClickListener(null);
    view2131230891 = null;
    view2131230975.setOnClickListener(null);
    view2131230975 = null;
  }
}
