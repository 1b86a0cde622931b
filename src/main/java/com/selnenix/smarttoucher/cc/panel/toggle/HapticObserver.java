/*
 * On each content change, re-reads the system haptic-feedback setting and checks the owning toggle
 * when it is non-zero. A missing setting defaults to 0, and any exception is logged without
 * touching the toggle.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class HapticObserver extends ContentObserver {

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
	
		try {
			int mode = Settings.System.getInt(
					owner.mContext.getContentResolver(),
					Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
			owner.setChecked(mode != 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	HapticObserver(HapticToggle toggle, Handler handler) {
		super(handler);
		this.owner = toggle;
	}

	final HapticToggle owner;
}
