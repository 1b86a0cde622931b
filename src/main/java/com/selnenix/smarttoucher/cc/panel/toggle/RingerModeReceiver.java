package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Re-reads the ringer mode on each RINGER_MODE_CHANGED broadcast.
 */
class RingerModeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.setChecked(owner.mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
	}

	RingerModeReceiver(MuteToggle toggle) {
		this.owner = toggle;
	}

	final MuteToggle owner;
}
