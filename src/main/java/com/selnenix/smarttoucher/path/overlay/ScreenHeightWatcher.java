/*
 * Layout listener on the 1px probe window that sets the view's fullScreen flag whenever the
 * probe's height equals the display height in pixels. Before KitKat, getUsableHeight and
 * onTouchEvent read that flag to decide whether to count the status bar height.
 */
package com.selnenix.smarttoucher.path.overlay;

import android.view.ViewTreeObserver;

import com.selnenix.smarttoucher.cc.util.DebugLog;

final class ScreenHeightWatcher implements
        ViewTreeObserver.OnGlobalLayoutListener {

    final TouchSpotView overlay;

    ScreenHeightWatcher(TouchSpotView view) {
        overlay = view;
    }

    @Override
    public void onGlobalLayout() {
        overlay.fullScreen = overlay.displayMetrics.heightPixels == overlay.probeView
                .getHeight();
        DebugLog.log("UI", "onGlobalLayout full screen:"
                + overlay.fullScreen + " heightPixels:"
                + overlay.displayMetrics.heightPixels + " height: "
                + overlay.probeView.getHeight());
    }
}
