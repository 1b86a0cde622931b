/*
 * Callback given the tapped view when a single tap on a TouchSpotView is confirmed.
 */
package com.selnenix.smarttoucher.path.overlay;

import android.view.View;

public interface OnSingleTapConfirmedListener {
    void onTap(View view);
}
