package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * The state is the screen-off timeout in milliseconds; a tap steps it 15 s, 30 s, 1 min, 2 min,
 * 5 min, 10 min and back to 15 s.
 */
public class ScreenTimeoutToggle extends StateToggle {

	private static final int[] TIMEOUTS = { 15000, 30000, 60000, 120000, 300000, 600000 };

	/**
	 * Theme name, cached by ScreenTimeoutDrawableFetcher on its first call.
	 */
	String mTheme;
	ContentObserver mTimeoutObserver;

	public ScreenTimeoutToggle(Context context) {
		super(context);
		mTimeoutObserver = new ScreenTimeoutObserver(this, new Handler());
		mContext.getContentResolver().registerContentObserver(
				Settings.System.getUriFor(Settings.System.SCREEN_OFF_TIMEOUT), false,
				mTimeoutObserver);
		setTimeout(Settings.System.getInt(mContext.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, 0));
		setDrawableFetcher(new ScreenTimeoutDrawableFetcher(this));
	}

	void setTimeout(int timeout) {
		setState(timeout);
	}

	@Override
	public void onClick() {
		// A value outside the list starts the cycle again at 15 s.
		int next = TIMEOUTS[0];
		for (int i = 0; i < TIMEOUTS.length - 1; i++) {
			if (getState() == TIMEOUTS[i]) {
				next = TIMEOUTS[i + 1];
			}
		}
		Settings.System.putInt(mContext.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, next);
		setTimeout(next);
	}

	@Override
	public void onLongClick() {
		Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	public String getStateText(int state) {
		return null;
	}

	@Override
	public String getStateInfo(int state) {
		return null;
	}

	@Override
	public void release() {
		mContext.getContentResolver().unregisterContentObserver(mTimeoutObserver);
	}
}
