/*
 * Connects a PasswordActivity to its layout. The constructor fills the activity's eight view
 * fields by ID and routes clicks on four views to the activity's onClick(View), and unbind()
 * undoes both. Three of the clickable views are also stored in the activity, so each is looked up
 * once, cast to its field type and then given a listener. The back button is bound for clicks
 * only.
 */
package com.du.qzd.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.du.qzd.R;

public class PasswordActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value means this binding has already been released.
     */
    private PasswordActivity target;

    /**
     * These four fields hold the clickable views only so unbind can remove their listeners.
     */
    private View tvGetCheckcode;

    private View llRule;

    private View tvRegist;

    private View ivMenu;

    @UiThread
    public PasswordActivity_ViewBinding(PasswordActivity target) {
        // With no explicit root, views are searched for in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
        this.target = target;

        View view;
        target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
        target.etCheckCode = Utils.findRequiredViewAsType(source, R.id.et_check_code, "field 'etCheckCode'", EditText.class);
        // The description string covers both uses, so an error for a missing view names the field
        // and the method together.
        view = Utils.findRequiredView(source, R.id.tv_get_checkcode, "field 'tvGetCheckcode' and method 'onClick'");
        // castView throws an IllegalStateException if the view with this ID is not a TextView.
        target.tvGetCheckcode = Utils.castView(view, R.id.tv_get_checkcode, "field 'tvGetCheckcode'", TextView.class);
        tvGetCheckcode = view;
        // Debouncing lets only the first of several rapid taps through, so a quick double tap on
        // the code button sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ll_rule, "field 'llRule' and method 'onClick'");
        target.llRule = Utils.castView(view, R.id.ll_rule, "field 'llRule'", LinearLayout.class);
        llRule = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_regist, "field 'tvRegist' and method 'onClick'");
        target.tvRegist = Utils.castView(view, R.id.tv_regist, "field 'tvRegist'", TextView.class);
        tvRegist = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTag3 = Utils.findRequiredViewAsType(source, R.id.tv_tag3, "field 'tvTag3'", TextView.class);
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
        PasswordActivity target = this.target;
        // Unbinding twice throws rather than clearing the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etUsername = null;
        target.etCheckCode = null;
        target.tvGetCheckcode = null;
        target.etPassword = null;
        target.llRule = null;
        target.tvCity = null;
        target.tvRegist = null;
        target.tvTag3 = null;

        // Detaching the listeners stops the views from referencing the activity through the
        // anonymous listener classes.
        tvGetCheckcode.setOnClickListener(null);
        tvGetCheckcode = null;
        llRule.setOnClickListener(null);
        llRule = null;
        tvRegist.setOnClickListener(null);
        tvRegist = null;
        ivMenu.setOnClickListener(null);
        ivMenu = null;
    }
}
