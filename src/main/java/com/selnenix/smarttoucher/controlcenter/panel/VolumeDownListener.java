/*
 * The lower-volume button sets the volume bar straight to 0, not one step down. Nothing happens
 * while clicks are disabled.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.view.View;

import com.selnenix.smarttoucher.cc.service.ServiceController;

class VolumeDownListener implements View.OnClickListener {
	final MusicPanel panel;

	VolumeDownListener(MusicPanel musicPanel) {
		this.panel = musicPanel;
	}

	public void onClick(View view) {
		if (ServiceController.getInstance().isClickEnabled()) {
			this.panel.volumeSeekBar.setProgress(0);
		}
	}
}
