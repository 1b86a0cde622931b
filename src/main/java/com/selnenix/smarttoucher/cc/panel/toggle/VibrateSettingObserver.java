/*
 * Content observer used from API 16 on. Any change to the observed URI makes the vibration toggle
 * recompute its checked state.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.database.ContentObserver;
import android.os.Handler;

class VibrateSettingObserver extends ContentObserver {
    final VibrationToggle toggle;

    VibrateSettingObserver(final VibrationToggle vibrationToggle, Handler handler) {
        super(handler);
        this.toggle = vibrationToggle;
    }

    @Override
    public void onChange(final boolean selfChange) {
        super.onChange(selfChange);
        toggle.updateVibrateState();
    }
}
