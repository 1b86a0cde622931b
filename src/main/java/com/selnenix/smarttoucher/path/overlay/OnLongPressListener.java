/*
 * Callback that receives the long-press event GestureHandler forwards from a TouchSpotView.
 */
package com.selnenix.smarttoucher.path.overlay;

import android.view.MotionEvent;

public interface OnLongPressListener {
    void onLongPress(MotionEvent event);
}
