/*
 * Saves the arrow indicator switch to preferences, then broadcasts the checked state in the
 * arrow_enabled extra.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.Intent;
import android.widget.CompoundButton;

class ArrowIndicatorCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TouchAreaSettings settings;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	// The stored key and the extra name differ: the value is saved as settings_arrow_enabled
    	// but sent as arrow_enabled.
    	settings.prefs.edit().putBoolean("settings_arrow_enabled", isChecked).commit();
        Intent intent = new Intent("com.selnenix.smarttoucher.action.ARROW_INDICATOR_ENABLED");
        intent.putExtra("arrow_enabled", isChecked);
        settings.sendBroadcast(intent);
    }

    ArrowIndicatorCheckListener(TouchAreaSettings settings) {
        this.settings = settings;
    }    
}
