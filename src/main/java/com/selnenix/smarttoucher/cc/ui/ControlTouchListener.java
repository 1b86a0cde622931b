package com.selnenix.smarttoucher.cc.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * ControlCenterController touch action listener.
 */
class ControlTouchListener implements View.OnTouchListener {
    private final ControlCenterController panel;

    ControlTouchListener(ControlCenterController panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            panel.dispatchKeyPattern(event);
        }
        // Returns false, so the touched view still gets its normal handling.
        return false;
    }
}
