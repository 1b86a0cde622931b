/*
 * Watches the screen brightness setting; on each change it posts message 1 to the panel's handler
 * so the seek bar follows the new value. The handler reads the setting again itself rather than
 * using the value sent.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class BrightnessObserver extends ContentObserver {

	final BrightnessPanel panel;

	BrightnessObserver(BrightnessPanel panel, Handler handler) {
		super(handler);
		this.panel = panel;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		try {
			int screenBrightness = Settings.System.getInt(
					panel.context.getContentResolver(), "screen_brightness");
			panel.handler.obtainMessage(1, screenBrightness).sendToTarget();
		} catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
		}

	}
}
