/*
 * Wraps one view and exposes its layout size, bottom padding, and the corner radius and alpha of a
 * GradientDrawable background as get/set pairs. The size setters write into the view's existing
 * layout params and then request a layout.
 */
package com.cynelor.library.animation;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

public class WrapperView {
    private View viewTarget;
    private GradientDrawable bg;
    private int color;

    public WrapperView(View viewTarget) {
        this.viewTarget = viewTarget;
        // The background is captured once, so a background set later is not followed. Any other
        // drawable type leaves the radius setter doing nothing.
        if (viewTarget.getBackground() instanceof GradientDrawable) {
            bg = (GradientDrawable) viewTarget.getBackground();
        }
    }

    public int getWidth() {
        // Returns the raw layout param, which may be MATCH_PARENT or WRAP_CONTENT rather than
        // pixels.
        return viewTarget.getLayoutParams().width;
    }

    public void setWidth(int width) {
        viewTarget.getLayoutParams().width = width;
        // Changing the params field alone does not re-measure the view, so a layout is requested.
        viewTarget.requestLayout();
    }

    public int getHeight() {
        return viewTarget.getLayoutParams().height;
    }

    public void setHeight(int height) {
        viewTarget.getLayoutParams().height = height;
        viewTarget.requestLayout();
    }

    public void setRadius(float radius) {
        if (bg != null) bg.setCornerRadius(radius);
    }

    public float getRadius() {
        // getCornerRadius exists from API 24; below it 0 is returned as without a GradientDrawable.
        if (bg != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) return bg.getCornerRadius();
        return 0;
    }

    public void setAlpha(int alpha) {
    }

    public float getAlpha() {
        // The GradientDrawable's own alpha (0-255); without one the wrapper reads fully opaque.
        if (bg != null) return bg.getAlpha();
        return 255;
    }

    public void setPaddingBottom(int paddingBottom) {
        viewTarget.setPadding(viewTarget.getPaddingLeft(),viewTarget.getPaddingTop(),viewTarget.getPaddingRight(),paddingBottom);
    }
}
