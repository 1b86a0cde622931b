package com.selnenix.smarttoucher.controlcenter.panel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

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
		// Only the music stream moves the slider; a broadcast without a stream type counts as music.
		if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC) == AudioManager.STREAM_MUSIC) {
			panel.volumeSeekBar.setProgress(panel.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
	}
}
