/*
 * Callback told the spot's new centre, in screen pixels, after drags and moves.
 */
package com.selnenix.smarttoucher.path.overlay;

public interface OnScrollListener {
    void onPositionChanged(int centerX, int centerY);
}
