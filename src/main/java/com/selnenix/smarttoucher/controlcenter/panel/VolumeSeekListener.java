package com.selnenix.smarttoucher.controlcenter.panel;

import android.media.AudioManager;
import android.widget.SeekBar;

/**
 * The slider's progress is the music stream's volume index. fromUser is not checked, so the max
 * and mute buttons, which only move the slider, set the volume too.
 */
class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final MusicPanel panel;

	VolumeSeekListener(MusicPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		panel.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
