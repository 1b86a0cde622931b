/*
 * Layout that watches the touch stream passing to its children and reports it to a
 * ControlCenterController as scrolls and flings. Each event is added to a VelocityTracker in
 * screen coordinates, and a copy of the down event is kept so that later move, up and cancel
 * events are reported against it. Interception is left to the superclass, so the children still
 * receive the gesture.
 */
package com.selnenix.smarttoucher.cc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.LinearLayout;

public class TouchInterceptView extends LinearLayout {
    ControlCenterController controller;
    private MotionEvent downEvent;
    private VelocityTracker velocityTracker;

    public TouchInterceptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void trackMovement(MotionEvent event) {
        // Shifting to raw screen coordinates keeps the velocity independent of where this view
        // sits. The shift is undone because the same event object goes on to the children.
        float dx = event.getRawX() - event.getX();
        float dy = event.getRawY() - event.getY();
        event.offsetLocation(dx, dy);
        this.velocityTracker.addMovement(event);
        event.offsetLocation(-dx, -dy);
    }

    void resetTracking() {
        this.velocityTracker.clear();
        // Needs a recorded down event; the copy is recycled and cleared so the next gesture starts
        // fresh.
        this.downEvent.recycle();
        this.downEvent = null;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.controller == null) {
            return super.onInterceptTouchEvent(ev);
        }
        int action = ev.getAction();
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        trackMovement(ev);
        VelocityTracker vt;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (this.downEvent != null) {
                    this.downEvent.recycle();
                }
                // The framework reuses the incoming event after dispatch, so a copy is kept; any
                // earlier copy is recycled first.
                this.downEvent = MotionEvent.obtain(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                vt = this.velocityTracker;
                // Velocity is in pixels per second, with each axis capped at 8000.
                vt.computeCurrentVelocity(1000, 8000.0f);
                // Both up and cancel end the gesture as a fling.
                this.controller.onFling(this.downEvent, ev, vt.getXVelocity(), vt.getYVelocity());
                resetTracking();
                break;
            case MotionEvent.ACTION_MOVE:
                this.controller.onScroll(this.downEvent, ev);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
