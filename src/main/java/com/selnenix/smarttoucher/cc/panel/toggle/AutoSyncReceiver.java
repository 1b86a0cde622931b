package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

/**
 * Re-reads the master auto-sync switch on each sync status broadcast.
 */
class AutoSyncReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.setChecked(ContentResolver.getMasterSyncAutomatically());
	}

	AutoSyncReceiver(AutoSyncToggle toggle) {
		this.owner = toggle;
	}

	final AutoSyncToggle owner;
}
