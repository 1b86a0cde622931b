package com.selnenix.smarttoucher.cc.panel.toggle;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On checks the toggle, off unchecks it; turning on or off leaves it as it is.
 */
class BluetoothReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
		if (state == BluetoothAdapter.STATE_ON) {
			owner.setChecked(true);
		} else if (state == BluetoothAdapter.STATE_OFF) {
			owner.setChecked(false);
		}
	}

	BluetoothReceiver(BluetoothToggle toggle) {
		this.owner = toggle;
	}

	final BluetoothToggle owner;
}
