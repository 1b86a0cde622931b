/*
 * Turns VPN state broadcasts into the toggle's checked state. CONNECTING and CONNECTED check it,
 * IDLE and DISCONNECTING uncheck it, and any other state leaves it untouched.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VpnStateReceiver extends BroadcastReceiver {
	final VPNToggle toggle;

	VpnStateReceiver(final VPNToggle vpnToggle) {
		this.toggle = vpnToggle;
	}

	public void onReceive(final Context context, final Intent intent) {
		// The broadcast must carry "connection_state"; the extra is matched by its toString()
		// form.
		final String vpnState = intent.getSerializableExtra("connection_state").toString();
		if (vpnState.equals("CONNECTING")) {
			this.toggle.setChecked(true);
		} else if (vpnState.equals("CONNECTED")) {
			this.toggle.setChecked(true);
		} else if (vpnState.equals("IDLE")) {
			if (intent.getIntExtra("err", 0) != 0) {
				this.toggle.setChecked(false);
			} else {
				this.toggle.setChecked(false);
			}
		} else if (vpnState.equals("DISCONNECTING")) {
			this.toggle.setChecked(false);
		}
	}
}
