/*
 * Quintic ease-out curve: f(t) = (t - 1)^5 + 1 maps 0 to 0 and 1 to 1, and already maps 0.5 to
 * 0.96875.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.view.animation.Interpolator;

final class QuinticInterpolator implements Interpolator {
    
    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1;
    }
}
