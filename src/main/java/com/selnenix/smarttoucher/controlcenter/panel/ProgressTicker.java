/*
 * Once posted, sets the progress bar each second to the estimated position as a percentage of
 * duration, then reposts itself on the panel's handler. For example, position 30000 of 120000
 * gives 25.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.os.Build;

class ProgressTicker implements Runnable
{
	final MusicPanel panel;

	ProgressTicker(MusicPanel musicPanel) {
		this.panel = musicPanel;
	}

	public void run() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			long currentPosition = this.panel.remoteController.getEstimatedMediaPosition();
			double percentage = (currentPosition * 100.00D / this.panel.duration);
			this.panel.progressSeekBar.setProgress((int) percentage);
		}
		this.panel.handler.postDelayed(this, 1000L);
	}
}
