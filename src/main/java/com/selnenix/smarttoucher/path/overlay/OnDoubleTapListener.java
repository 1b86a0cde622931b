/*
 * Callback that receives the double-tap event GestureHandler forwards from a TouchSpotView.
 */
package com.selnenix.smarttoucher.path.overlay;

import android.view.MotionEvent;

public interface OnDoubleTapListener {
    void onDoubleTap(MotionEvent event);
}
