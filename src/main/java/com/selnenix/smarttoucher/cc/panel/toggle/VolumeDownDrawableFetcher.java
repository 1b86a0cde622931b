/*
 * Supplies the volume-down toggle's single icon. The state is ignored and no theme is consulted,
 * so the same bundled drawable is always returned.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.graphics.drawable.Drawable;

import com.selnenix.smartcontrol.R;

class VolumeDownDrawableFetcher implements Toggle.DrawableFetcher {
	
	final VolumeDownToggle toggle;
	
	VolumeDownDrawableFetcher(final VolumeDownToggle volumeDownToggle) {
		this.toggle = volumeDownToggle;
	}

	public Drawable getToggleDrawable(final int state) {
		return toggle.mContext.getResources().getDrawable(R.drawable.touch_toggle_volume_down);
	}
}
