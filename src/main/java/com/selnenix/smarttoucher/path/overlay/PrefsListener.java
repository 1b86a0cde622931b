/*
 * Re-applies the toggle order when the toggles_sort preference changes; other keys are ignored.
 */
package com.selnenix.smarttoucher.path.overlay;

import android.content.SharedPreferences;

class PrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	final TogglePanel panel;

	PrefsListener(TogglePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if ("toggles_sort".equals(key)) {
			// Reads the new value through the panel's prefs, the same file this listener is
			// registered on in createView.
			panel.applyToggleOrder(panel.prefs.getString(key, null));
		}
	}

}
