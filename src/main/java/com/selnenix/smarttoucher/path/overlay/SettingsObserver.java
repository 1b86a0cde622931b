/*
 * Reloads the toggles whenever the control settings URI, or any URI below it, reports a change.
 */
package com.selnenix.smarttoucher.path.overlay;

import android.database.ContentObserver;
import android.os.Handler;

class SettingsObserver extends ContentObserver {

	final TogglePanel panel;

	SettingsObserver(TogglePanel panel, Handler handler) {
		// Callbacks are delivered on the given Handler.
		super(handler);
		this.panel = panel;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		panel.loadToggles();
	}
}
