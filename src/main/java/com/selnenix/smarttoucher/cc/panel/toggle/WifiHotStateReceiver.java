/*
 * Passes each hotspot-state broadcast to the toggle, which updates its checked state from it.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiHotStateReceiver extends BroadcastReceiver {
	final WiFiHotToggle toggle;

	WifiHotStateReceiver(final WiFiHotToggle wiFiHotToggle) {
		this.toggle = wiFiHotToggle;
	}

	/**
	 * A missing extra gives -1, which handleWifiApStateChanged ignores because it matches none of
	 * its states.
	 */
	public void onReceive(final Context context, final Intent intent) {
		// The hotspot state travels in the platform's EXTRA_WIFI_AP_STATE, "wifi_state".
		toggle.handleWifiApStateChanged(intent.getIntExtra("wifi_state", -1));
	}
}
