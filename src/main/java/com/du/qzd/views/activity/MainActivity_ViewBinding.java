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
  private MainActivity target;

  private View view2131231067;

  private View view2131231029;

  private View view2131230774;

  private View view2131230823;

  private View view2131230824;

  private View view2131230984;

  private View view2131230973;

  private View view2131230985;

  private View view2131231045;

  private View view2131230971;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_today_in, "field 'tvTodayIn' and method 'onClick'");
    target.tvTodayIn = Utils.castView(view, R.id.tv_today_in, "field 'tvTodayIn'", TextView.class);
    view2131231067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTotalIn = Utils.findRequiredViewAsType(source, R.id.tv_total_in, "field 'tvTotalIn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_order_sum, "field 'tvOrderSum' and method 'onClick'");
    target.tvOrderSum = Utils.castView(view, R.id.tv_order_sum, "field 'tvOrderSum'", TextView.class);
    view2131231029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.content, "field 'content' and method 'onClick'");
    target.content = Utils.castView(view, R.id.content, "field 'content'", TextView.class);
    view2131230774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClick'");
    view2131230823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg, "method 'onClick'");
    view2131230824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_desc2, "method 'onClick'");
    view2131230984 = view;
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
    view = Utils.findRequiredView(source, R.id.tv_desc3, "method 'onClick'");
    view2131230985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule, "method 'onClick'");
    view2131231045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_owner, "method 'onClick'");
    view2131230971 = view;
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
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTodayIn = null;
    target.tvTotalIn = null;
    target.tvOrderSum = null;
    target.content = null;

    view2131231067.setOnClickListener(null);
    view2131231067 = null;
    view2131231029.setOnClickListener(null);
    view2131231029 = null;
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
    view2131230823.setOnClickListener(null);
    view2131230823 = null;
    view2131230824.setOnClickListener(null);
    view2131230824 = null;
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
    view2131230973.setOnClickListener(null);
    view2131230973 = null;
    view2131230985.setOnClickListener(null);
    view2131230985 = null;
    view2131231045.setOnClickListener(null);
    view2131231045 = null;
    view2131230971.setOnClickListener(null);
    view2131230971 = null;
  }
}
