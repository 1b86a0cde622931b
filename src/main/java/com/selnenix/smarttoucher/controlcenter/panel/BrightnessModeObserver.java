/*
 * Watches the brightness mode setting; on each change it reads the mode and posts message 2 to the
 * panel's handler, which refreshes the auto icon. A missing setting only prints a stack trace.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class BrightnessModeObserver extends ContentObserver {

	final BrightnessPanel panel;

	BrightnessModeObserver(BrightnessPanel panel, Handler handler) {
		super(handler);
		this.panel = panel;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		try {
			int screenBrightnessMode = Settings.System.getInt(
					panel.context.getContentResolver(), "screen_brightness_mode");
			panel.handler.obtainMessage(2, screenBrightnessMode).sendToTarget();
		} catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
		}

	}
}
