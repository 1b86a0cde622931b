/*
 * Refreshes the controller's date view, passing it the changed preferences, whenever the
 * date_format or show_date preference changes; it ignores other keys.
 */
package com.selnenix.smarttoucher.cc.ui;

import android.content.SharedPreferences;

/**
 * Preferences changed callback.
 */
final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final ControlCenterController panel;

    PrefsChangeListener(ControlCenterController panel) {
        this.panel = panel;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Putting the constant first means a null key cannot throw here.
        if ("date_format".equals(key)) {
            panel.updateDateView(sharedPreferences);
        } else if ("show_date".equals(key)) {
            panel.updateDateView(sharedPreferences);
        }
    }
}
