package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the level in percent and shows charging while the battery status says so.
 */
class BatteryReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		owner.mLevel = level * 100 / scale;
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
		owner.setState(status == BatteryManager.BATTERY_STATUS_CHARGING ? BatteryToggle.BATTERY_CHARGING
				: BatteryToggle.BATTERY_NO_CHARGED);
	}

	BatteryReceiver(BatteryToggle toggle) {
		this.owner = toggle;
	}

	final BatteryToggle owner;
}
