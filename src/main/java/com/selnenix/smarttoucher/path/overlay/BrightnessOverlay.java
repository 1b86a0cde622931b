/*
 * Shows a full-screen overlay window and controls the screen brightness of that window. The
 * constructor builds one set of layout params: alert type, no layout limits, matching the parent
 * in both directions, and anchored top-left. show attaches a caller-supplied view with those
 * params. setBrightness rewrites the brightness field and pushes it to the attached view, and hide
 * detaches the view. At most one view is tracked, through overlayView.
 */
package com.selnenix.smarttoucher.path.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class BrightnessOverlay {

    View overlayView;
    Context context;
    WindowManager windowManager;
    WindowManager.LayoutParams params;

    public BrightnessOverlay(Context context) {
        this.context = context;
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * Meaningful only after show has attached a view; before that overlayView is null.
     */
    public int getOverlayWidth() {
        return overlayView.getMeasuredWidth();
    }

    public void setBrightness(float brightness) {
        // Stored even while nothing is shown, so a later show picks up the last value.
        params.screenBrightness = brightness;
        if (overlayView != null) {
            windowManager.updateViewLayout(overlayView, params);
        }
    }

    public void show(View view) {
        // A view that already has a parent is ignored, and overlayView keeps its previous value.
        if (view.getParent() == null) {
            overlayView = view;
            windowManager.addView(view, params);
        }
    }

    public void hide() {
        if (overlayView != null && overlayView.getParent() != null) {
            windowManager.removeView(overlayView);
            // Cleared so that setBrightness stops updating a window that no longer exists.
            overlayView = null;
        }
    }
}
