/*
 * Click handler for a DisguiseView. When the view's arrow effect is enabled, a click asks the
 * view's controller to expand with animation; otherwise the click does nothing.
 */
package com.selnenix.smarttoucher.cc.ui;

import android.view.View;

import com.selnenix.smarttoucher.cc.util.DebugLog;

/**
 * Handles ControlCenterController disguise click action.
 */
class DisguiseClickListener implements View.OnClickListener {
    private final DisguiseView disguiseView;

    DisguiseClickListener(DisguiseView disguiseView) {
        this.disguiseView = disguiseView;
    }

    @Override
    public void onClick(View v) {
        if (disguiseView.arrowEffectEnabled) {
            // Display control center with animation.
            DebugLog.log("UI", "Arrow effect animate expand.");
            // A view whose controller is not set yet ignores the click instead of failing.
            if (disguiseView.controller != null) {
                disguiseView.controller.animateExpand();
            }
        }
    }
}
