/*
 * Task that TouchSpotView posts to fade its spot image to 30% opacity, which setAlphaSelf
 * truncates to alpha 76 of 255.
 */
package com.selnenix.smarttoucher.path.overlay;

final class DimRunnable implements Runnable {

    final TouchSpotView overlay;

    DimRunnable(TouchSpotView view) {
        overlay = view;
    }

    @Override
    public void run() {
        overlay.setAlphaSelf(0.3F);
    }
}
