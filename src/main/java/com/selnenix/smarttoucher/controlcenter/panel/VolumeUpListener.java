/*
 * The raise-volume button sets the volume bar to the music stream's maximum in one step, the same
 * maximum createView gave the bar as its range. Nothing happens while clicks are disabled.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.media.AudioManager;
import android.view.View;

import com.selnenix.smarttoucher.cc.service.ServiceController;

class VolumeUpListener implements View.OnClickListener {
	final MusicPanel panel;

	VolumeUpListener(MusicPanel musicPanel) {
		this.panel = musicPanel;
	}

	public void onClick(View view) {
		if (ServiceController.getInstance().isClickEnabled()) {
			this.panel.volumeSeekBar.setProgress(this.panel.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		}
	}
}
