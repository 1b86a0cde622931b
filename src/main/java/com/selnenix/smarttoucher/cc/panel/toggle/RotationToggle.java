package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * Checked while the screen rotates with the device (accelerometer_rotation 1).
 */
public class RotationToggle extends OnOffToggle {

	ContentObserver mRotationObserver;

	public RotationToggle(Context context) {
		super(context);
		mRotationObserver = new RotationObserver(this, new Handler());
		mContext.getContentResolver().registerContentObserver(
				Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false,
				mRotationObserver);
		setChecked(Settings.System.getInt(mContext.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
		setDrawableFetcher(new RotationIconFetcher(this));
	}

	@Override
	public String getToggleText(boolean isOn) {
		return null;
	}

	@Override
	public String getToggleInfo(boolean isOn) {
		return null;
	}

	@Override
	public void onChecked(boolean isOn) {
		Settings.System.putInt(mContext.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, isOn ? 1 : 0);
	}

	@Override
	public void onLongClick() {
		Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	public void release() {
		mContext.getContentResolver().unregisterContentObserver(mRotationObserver);
	}
}
