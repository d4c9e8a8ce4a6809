/*
 * A FrameLayout that turns a downward drag of its last child, while that child is at its top, into
 * a refresh. onInterceptTouchEvent decides when to take over a drag. onTouchEvent moves the child
 * by half the finger travel and, on release, either holds it and calls the listener or snaps it
 * back. state is shared by both touch handlers and the refresh calls. autoRefresh and
 * finishRefresh are the only methods that change it.
 */
package com.aldatix.app_base.widget.refreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.OnRefreshListener;
import unnamed.RefreshLayout;
import unnamed.RefreshState;

/**
 * Pull-to-refresh container around one scrolling child. Pulling the child down from its top past
 * a threshold and letting go starts a refresh; the owner ends it with finishRefresh.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    public OnRefreshListener refreshListener;
    /**
     * Only None and Refreshing are assigned here. While Refreshing, drags are not intercepted and
     * further autoRefresh calls do nothing.
     */
    public RefreshState state = RefreshState.None;
    public boolean refreshEnabled = true;
    /**
     * Chooses between an animated and an instant snap-back in finishRefresh.
     */
    public boolean animated = true;
    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Converted to pixels; e.g. at density 3 this is 192 px. The child moves half as far as
        // the finger, so release is judged against half this value.
        triggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /**
     * Same as setOnRefreshListener. startRefresh, refresh, stopRefresh and collapse below are
     * likewise aliases.
     */
    @Override
    public RefreshLayout setListener(OnRefreshListener listener) {
        return setOnRefreshListener(listener);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /** Starts a refresh as if the user had pulled, even while pulling is disabled. */
    @Override
    public void autoRefresh() {
        // This guard keeps the listener from being called twice for one refresh.
        if (state == RefreshState.Refreshing) {
            return;
        }
        state = RefreshState.Refreshing;
        // The state becomes Refreshing even without a listener, and then only finishRefresh clears
        // it.
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public void startRefresh() {
        autoRefresh();
    }

    @Override
    public void refresh() {
        autoRefresh();
    }

    @Override
    public void finishRefresh() {
        // The state is reset before the child check, so a layout with no children still leaves
        // Refreshing.
        state = RefreshState.None;
        View child = getContent();
        if (child == null) {
            return;
        }
        if (animated) {
            child.animate().translationY(0).start();
        } else {
            child.setTranslationY(0);
        }
    }

    @Override
    public void stopRefresh() {
        finishRefresh();
    }

    @Override
    public RefreshLayout collapse() {
        finishRefresh();
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    @Override
    public RefreshLayout setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    @Override
    public boolean isExpanded() {
        return state == RefreshState.Refreshing;
    }

    /**
     * The last child is the content, so a header added earlier is never moved.
     */
    private View getContent() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = getContent();
        // While refreshing or disabled nothing is intercepted, and the child scrolls normally.
        if (!refreshEnabled || state == RefreshState.Refreshing || child == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes over only for a downward move past the touch slop while the child cannot
                // scroll further up. An upward move lets the child scroll.
                if (ev.getY() - downY > touchSlop && !child.canScrollVertically(-1)) {
                    dragging = true;
                }
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getContent();
        // If the drag never started here, the event is handled as a plain FrameLayout.
        if (!dragging || child == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance, never above the start. E.g. a 200 px pull moves the
                // child 100 px.
                child.setTranslationY(Math.max(0, (ev.getY() - downY) / 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a real lift can start a refresh; a cancel always snaps back. With a 192 px
                // trigger, a pull of at least 192 px moves the child 96 px, which is enough.
                if (child.getTranslationY() >= triggerDistance / 2f && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Holds the content at the threshold while refreshing, until finishRefresh
                    // returns it to 0.
                    child.setTranslationY(triggerDistance / 2f);
                    autoRefresh();
                } else {
                    finishRefresh();
                }
                break;
        }
        return true;
    }
}
