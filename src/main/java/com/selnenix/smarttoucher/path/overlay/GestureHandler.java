/*
 * Turns gestures detected on a TouchSpotView into moves of its window and calls to the listeners
 * that view holds. Taps, double taps and long presses are forwarded when a listener is set.
 * Scrolling drags the window under the finger, reports the new centre and marks the view as
 * dragged, a flag that TouchSpotView and MoveAnimator check before reporting later moves.
 */
package com.selnenix.smarttoucher.path.overlay;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

final class GestureHandler extends
        GestureDetector.SimpleOnGestureListener {

    final TouchSpotView owner;

    public GestureHandler(TouchSpotView touchSpotView) {
        owner = touchSpotView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (owner.doubleTapListener != null) {
            owner.doubleTapListener.onDoubleTap(e);
        }
        // Returns the base result, so the double tap is not reported as consumed here.
        return super.onDoubleTap(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (owner.longPressListener != null) {
            owner.longPressListener.onLongPress(e);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                           float distanceX, float distanceY) {
        final WindowManager.LayoutParams params = (WindowManager.LayoutParams) owner.getLayoutParams();
        // Puts the finger at the window's horizontal middle and bottom edge; for example, raw
        // (500, 800) with a 100x120 spot gives x 450 and y 680.
        params.x = (int) (e2.getRawX() - params.width / 2);
        params.y = (int) (e2.getRawY() - params.height);
        owner.windowManager.updateViewLayout(owner, params);

        if (owner.scrollListener != null) {
            owner.scrollListener.onPositionChanged(params.x + params.width
                            / 2,
                    params.y + params.height / 2);
        }

        owner.dragged = true;
        // Keeps the spot opaque while dragging and restarts the dim timer, unless the spot is
        // flipped, in which case it stays opaque with no timer.
        owner.setActive(!owner.flipped);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (owner.singleTapListener != null)
            owner.singleTapListener.onTap(owner);
        return super.onSingleTapConfirmed(event);
    }
}
