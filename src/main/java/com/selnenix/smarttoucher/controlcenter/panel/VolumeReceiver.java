package com.selnenix.smarttoucher.controlcenter.panel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Moves the volume slider when the music stream's volume is changed elsewhere.
 */
class VolumeReceiver extends BroadcastReceiver {
	final MusicPanel panel;

	VolumeReceiver(MusicPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only stream 3 (music) moves the slider; a broadcast without a stream type counts as music.
		if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 3) == 3) {
			panel.volumeSeekBar.setProgress(panel.audioManager.getStreamVolume(3));
		}
	}
}
