package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Enabled checks the toggle, disabled unchecks it; the transitional states leave it as it is.
 */
class WifiStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
		if (state == WifiManager.WIFI_STATE_ENABLED) {
			owner.setChecked(true);
		} else if (state == WifiManager.WIFI_STATE_DISABLED) {
			owner.setChecked(false);
		}
	}

	WifiStateReceiver(WIFIToggle toggle) {
		this.owner = toggle;
	}

	final WIFIToggle owner;
}
