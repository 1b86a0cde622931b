/*
 * Mirrors the system auto-rotate setting onto the owning RotationToggle each time the observed
 * content changes.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 *自动旋转模式观察器
 */
class RotationObserver extends ContentObserver {

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		try {
			// A missing setting reads as 0, and only a value of exactly 1 checks the toggle.
			// Exceptions are logged and leave the toggle unchanged.
			int mode = Settings.System.getInt(owner.mContext.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0);
			owner.setChecked(mode == 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	RotationObserver(RotationToggle toggle, Handler handler) {
		super(handler);
		this.owner = toggle;
	}

	final RotationToggle owner;
}
