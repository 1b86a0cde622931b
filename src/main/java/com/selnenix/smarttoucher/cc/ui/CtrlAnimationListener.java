/*
 * Animation callback for a CtrlHandle. When an animation ends, it hides the handle's prompt view
 * and shows its arrow view in its place; animation start and repeat do nothing.
 */
package com.selnenix.smarttoucher.cc.ui;

import android.view.View;
import android.view.animation.Animation;

class CtrlAnimationListener implements Animation.AnimationListener {
    private final CtrlHandle ctrlHandle;

    CtrlAnimationListener(CtrlHandle ctrlHandle) {
        this.ctrlHandle = ctrlHandle;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ctrlHandle.promptView.setVisibility(View.INVISIBLE);
        ctrlHandle.arrowView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
