/*
 * Re-reads the system screen brightness on each content change and passes it to the owning
 * BrightnessToggle through setBrightness, with callbacks delivered on the handler given to the
 * constructor.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class BrightnessObserver extends ContentObserver {

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// If the setting is missing, the exception is logged and 100 is passed on instead.
		int brightness = 100;
		try {
			brightness = Settings.System.getInt(owner.mContext.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException snfe) {
			snfe.printStackTrace();
		}
		owner.setBrightness(brightness);
	}

	BrightnessObserver(BrightnessToggle toggle, Handler handler) {
		super(handler);
		this.owner = toggle;
	}

	final BrightnessToggle owner;
}
