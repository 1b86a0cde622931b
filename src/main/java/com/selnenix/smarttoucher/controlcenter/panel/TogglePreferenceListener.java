/*
 * Passes a changed toggle order string to updateToggles on the TogglePanel that was given to the
 * constructor.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.content.SharedPreferences;

/**
 * Rebuilds the toggle pages only for the "toggles_sort" key.
 */
final class TogglePreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final TogglePanel panel;

	TogglePreferenceListener(TogglePanel panel) {
		this.panel = panel;
	}

	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		if (!"toggles_sort".equals(key)) {
			return;
		}
		// If the key was removed, the default lists ids 0 to 12 in order.
		this.panel.updateToggles(sp.getString(key, "0,1,2,3,4,5,6,7,8,9,10,11,12"));
	}
}
