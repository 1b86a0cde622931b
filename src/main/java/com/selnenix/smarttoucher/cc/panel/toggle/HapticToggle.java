/*
 * Shows the system haptic feedback setting as an on/off toggle. A HapticObserver watches the
 * setting's URI. The initial state comes from Settings.System, and taps write 1 or 0 back. A long
 * press opens sound settings, and release() unregisters the observer.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.selnenix.smartcontrol.R;

public class HapticToggle extends OnOffToggle {

	ContentObserver mHapticObserver;

	public HapticToggle(Context context) {
		super(context);

		mHapticObserver = new HapticObserver(this, new Handler());
		Uri hapticUri = Settings.System
				.getUriFor(Settings.System.HAPTIC_FEEDBACK_ENABLED);
		// The observer is registered before the initial value is read.
		mContext.getContentResolver().registerContentObserver(hapticUri, false,
				mHapticObserver);

		try {
			// A missing setting reads as 0, which is off. Any nonzero value counts as on.
			setChecked(Settings.System.getInt(mContext.getContentResolver(),
					Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) != 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setDrawableFetcher(new HapticIconFetcher(this));
	}

	@Override
	public String getToggleText(boolean isOn) {
		return mContext.getString(R.string.toggle_haptic);

	}

	@Override
	public void onChecked(boolean isOn) {
		// Writes 1 or 0. The checked state itself is not changed in this method.
		Settings.System
				.putInt(mContext.getContentResolver(),
						Settings.System.HAPTIC_FEEDBACK_ENABLED, isOn ? 1 : 0);
	}

	@Override
	public void onLongClick() {
		// Long press opens the sound settings screen, where haptic feedback lives.
		Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
		// Starts the screen in a new task, which is needed when mContext is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	public String getToggleInfo(boolean isOn) {
		// Both branches return the same string, regardless of state.
		return isOn ? mContext.getString(R.string.toggle_haptic) : mContext
				.getString(R.string.toggle_haptic);
	}

	@Override
	public void release() {
		// Unregisters the observer from the constructor.
		mContext.getContentResolver().unregisterContentObserver(
				mHapticObserver);
	}
}
