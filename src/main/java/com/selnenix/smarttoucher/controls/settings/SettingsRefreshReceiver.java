/*
 * Reloads TouchAreaSettings through loadSettings on every broadcast it receives. It ignores the
 * intent's action and extras, so the filter it is registered with decides when the reload happens.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播时刷新TouchAreaSettings
 */
class SettingsRefreshReceiver extends BroadcastReceiver {

	final TouchAreaSettings activity;

	SettingsRefreshReceiver(TouchAreaSettings settings) {
		activity = settings;
	}

	public void onReceive(Context context, Intent intent) {
		activity.loadSettings();
	}
}
