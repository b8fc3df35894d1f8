/*
 * Shows the loading dialog on a screen, destroys that screen before hiding it, then checks that a
 * fresh screen still gets a loading dialog of its own.
 */
package com.du.qzd.utils;

import com.du.qzd.testing.JobTest;
import com.du.qzd.views.activity.LoginActivity;
import com.du.qzd.views.dialog.LoadingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The loading shown while a screen waits for an answer. */
public class ToastUtilTest extends JobTest {

    @Test
    public void aScreenClosedWithItsLoadingShownLeavesTheNextScreenItsOwn() {
        ActivityController<LoginActivity> closed = Robolectric.buildActivity(LoginActivity.class).setup();
        ToastUtil.showLoading(closed.get());
        dialog(closed.get(), LoadingDialog.TAG);
        // The screen is destroyed while its dialog is still showing, and only after that is the
        // loading hidden.
        closed.pause().stop().destroy();
        ToastUtil.hideLoading();
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ToastUtil.showLoading(next);
        dialog(next, LoadingDialog.TAG);
    }
}
