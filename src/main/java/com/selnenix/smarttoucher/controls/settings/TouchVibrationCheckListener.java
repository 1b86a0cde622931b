/*
 * Saves the touch vibration switch to preferences with a synchronous commit. Unlike the arrow
 * switches it sends no broadcast, so the change shows up only in the stored preference.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.widget.CompoundButton;

class TouchVibrationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TouchAreaSettings settings;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	settings.prefs.edit().putBoolean("touch_vibration", isChecked).commit();
    }

    TouchVibrationCheckListener(TouchAreaSettings settings) {
        this.settings = settings;
    }

}
