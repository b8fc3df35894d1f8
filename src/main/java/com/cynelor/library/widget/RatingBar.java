/*
 * Draws STAR_COUNT five-pointed stars in a row. onMeasure asks for 28dp stars with 8dp gaps,
 * starSize fits the stars into the actual size, and onDraw fills one reused Path per star.
 * onTouchEvent maps the touch x to a star count kept in starStep. No listener is notified: the
 * value is read through getStarStep, and release calls performClick.
 */
package com.cynelor.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of stars; tapping or dragging picks a whole number of stars, from 1 to all of them.
 * Starts with every star lit.
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = 0xFFFF9800;
    private static final int COLOR_OFF = 0xFFD5D5D5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * Holds a whole count in a float. It starts at STAR_COUNT, so every star is lit before any
     * touch.
     */
    private float starStep = STAR_COUNT;

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
    }

    public float getStarStep() {
        return starStep;
    }

    private float gap() {
        // 8dp in pixels, so 24 px at density 3.
        return 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float size = 28 * getResources().getDisplayMetrics().density;
        // At density 2, five 56 px stars plus four 16 px gaps give 344 px before padding.
        // resolveSize lets the parent's measure spec override this.
        int w = (int) (size * STAR_COUNT + gap() * (STAR_COUNT - 1)) + getPaddingLeft() + getPaddingRight();
        int h = (int) size + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private float starSize() {
        float w = (getWidth() - getPaddingLeft() - getPaddingRight() - gap() * (STAR_COUNT - 1)) / STAR_COUNT;
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each star takes the smaller of its share of the width and the inner height, so stars
        // stay square. When padding exceeds the view size the result is clamped to 0 and nothing
        // is drawn.
        return Math.max(0, Math.min(w, h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        if (size <= 0) return;
        // Centres the stars vertically when the inner height is larger than a star.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + gap());
            buildStar(left + size / 2, top + size / 2, size / 2);
            // Stars with an index below starStep are lit, so starStep 3 lights indices 0 to 2.
            paint.setColor(i < starStep ? COLOR_ON : COLOR_OFF);
            canvas.drawPath(star, paint);
        }
    }

    private void buildStar(float cx, float cy, float r) {
        star.reset();
        // Placing inner vertices at 0.4 of the outer radius sets how deep the star's notches are.
        float inner = r * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36 degrees apart alternate between outer and inner radius, starting
            // straight up at -90 degrees.
            double a = Math.PI / 5 * i - Math.PI / 2;
            float rr = i % 2 == 0 ? r : inner;
            float x = (float) (cx + rr * Math.cos(a));
            float y = (float) (cy + rr * Math.sin(a));
            if (i == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag. ACTION_DOWN then falls
                // through to the step calculation below.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float cell = starSize() + gap();
                // With 56 px stars and 16 px gaps, a cell is 72 px, and a touch 150 px past the
                // left padding gives 150 / 72 = 2, plus 1, so 3 stars. A gap counts toward the
                // star on its left.
                int step = cell <= 0 ? STAR_COUNT : (int) ((event.getX() - getPaddingLeft()) / cell) + 1;
                // Touches before the first star or past the last clamp to 1 or STAR_COUNT, so the
                // count is never 0.
                step = Math.max(1, Math.min(STAR_COUNT, step));
                if (step != starStep) {
                    starStep = step;
                    invalidate();
                }
                // performClick on release lets click listeners and accessibility services see the
                // change.
                if (event.getAction() == MotionEvent.ACTION_UP) performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
