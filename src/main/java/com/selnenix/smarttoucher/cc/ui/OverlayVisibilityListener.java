/*
 * Pattern callback that switches which overlay shows. When revealed, it hides the disguise view
 * and gives outsideTouchMonitor a colored background; otherwise the disguise view comes back and
 * the background turns transparent (0). A view that is null is skipped.
 */
package com.selnenix.smarttoucher.cc.ui;

import android.view.View;

import com.selnenix.smarttoucher.core.clickpattern.PatternListener;

class OverlayVisibilityListener implements PatternListener {
    final ControlCenterController owner;

    OverlayVisibilityListener(ControlCenterController owner) {
        this.owner = owner;
    }

    @Override
    public void onPatternChanged(boolean revealed) {
        if (revealed) {
            if (this.owner.disguiseView != null) {
                this.owner.disguiseView.setVisibility(View.GONE);
            }
            if (this.owner.outsideTouchMonitor != null) {
                this.owner.outsideTouchMonitor.setBackgroundColor(-1610547456);
                return;
            }
            return;
        }
        if (this.owner.disguiseView != null) {
            this.owner.disguiseView.setVisibility(View.VISIBLE);
        }
        if (this.owner.outsideTouchMonitor != null) {
            this.owner.outsideTouchMonitor.setBackgroundColor(0);
        }
    }
}
