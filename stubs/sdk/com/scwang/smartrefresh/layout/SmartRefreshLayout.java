// Stand-in for SmartRefreshLayout 1.0.x: a layout hosting its content views. Dragging down while the content
// cannot scroll up (or up at the bottom, with load-more on) past a threshold starts a refresh (load-more) and
// calls its listener; a ClassicsHeader line shows the pull / release / refreshing / loading texts.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps one state (none, refreshing, loading) shared by touch handling and the auto and finish
 * calls. When idle, a drag beyond the touch slop is intercepted only if no visible child or
 * descendant can scroll that way, and the content then moves by half the finger distance.
 * Releasing at 60 dp or more calls autoRefresh or autoLoadmore. Each finish call runs after its
 * delay and resets only its own state. Unlike the library, nothing animates: offsets jump, and a
 * plain text line at the top or bottom replaces the header and footer views.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int NONE = 0, REFRESHING = 1, LOADING = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ClassicsHeader header;
    private final int touchSlop;
    private final float threshold;
    private int state = NONE;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = false;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private Date lastTime;
    private float downY;
    private boolean dragging;

    private final Runnable hideHeader = new Runnable() {
        @Override
        public void run() {
            if (state == NONE)
                header.setVisibility(GONE);
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * getResources().getDisplayMetrics().density;
        header = new ClassicsHeader(context);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header.bringToFront();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** Starts a refresh unless one is running or refresh is off; a no-op when called from onRefresh. */
    @Override
    public boolean autoRefresh() {
        if (state != NONE || !enableRefresh)
            return false;
        state = REFRESHING;
        showHeader(Gravity.TOP, ClassicsHeader.REFRESH_HEADER_REFRESHING);
        if (refreshListener != null)
            refreshListener.onRefresh(this);
        return true;
    }

    @Override
    public boolean autoLoadmore() {
        if (state != NONE || !enableLoadmore)
            return false;
        state = LOADING;
        showHeader(Gravity.BOTTOM, ClassicsHeader.REFRESH_HEADER_LOADING);
        if (loadmoreListener != null)
            loadmoreListener.onLoadmore(this);
        return true;
    }

    public void finishRefresh() {
        finishRefresh(0);
    }

    public void finishRefresh(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != REFRESHING)
                    return;
                state = NONE;
                lastTime = new Date();
                header.setText(ClassicsHeader.REFRESH_HEADER_FINISH);
                handler.postDelayed(hideHeader, 400);
            }
        }, delayed);
    }

    public void finishLoadmore(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != LOADING)
                    return;
                state = NONE;
                hideHeader.run();
            }
        }, delayed);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = canStartDrag(ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging)
                    dragging = canStartDrag(dy);
                if (dragging)
                    drag(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging)
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP ? dy : 0);
                dragging = false;
                break;
        }
        return true;
    }

    private boolean canStartDrag(float dy) {
        if (state != NONE)
            return false;
        if (dy > touchSlop)
            return enableRefresh && !contentCanScroll(-1);
        if (dy < -touchSlop)
            return enableLoadmore && !contentCanScroll(1);
        return false;
    }

    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && canScroll(child, direction))
                return true;
        }
        return false;
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE)
            return false;
        if (view.canScrollVertically(direction))
            return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction))
                    return true;
            }
        }
        return false;
    }

    private void drag(float dy) {
        setContentOffset(dy / 2);
        if (dy > 0) {
            String text = dy >= threshold ? ClassicsHeader.REFRESH_HEADER_RELEASE : ClassicsHeader.REFRESH_HEADER_PULLDOWN;
            if (lastTime != null)
                text += "\n" + new SimpleDateFormat(ClassicsHeader.REFRESH_HEADER_LASTTIME, Locale.getDefault()).format(lastTime);
            showHeader(Gravity.TOP, text);
        } else {
            header.setVisibility(GONE);
        }
    }

    private void release(float dy) {
        setContentOffset(0);
        if (dy >= threshold) {
            if (!autoRefresh())
                hideHeader.run();
        } else if (-dy >= threshold) {
            autoLoadmore();
        } else {
            hideHeader.run();
        }
    }

    private void setContentOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header)
                getChildAt(i).setTranslationY(offset);
        }
    }

    private void showHeader(int gravity, String text) {
        handler.removeCallbacks(hideHeader);
        ((LayoutParams) header.getLayoutParams()).gravity = gravity;
        header.setText(text);
        header.setVisibility(VISIBLE);
        header.requestLayout();
    }
}
