/*
 * Supplies the volume-up toggle's single icon. The state is ignored and no theme is consulted, so
 * the same bundled drawable is always returned.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.graphics.drawable.Drawable;

import com.selnenix.smartcontrol.R;

class VolumeUpDrawableFetcher implements Toggle.DrawableFetcher {

	final VolumeUpToggle toggle;
	VolumeUpDrawableFetcher(final VolumeUpToggle volumeUpToggle) {
		this.toggle = volumeUpToggle;
	}

	public Drawable getToggleDrawable(final int state) {
		return toggle.mContext.getResources().getDrawable(R.drawable.touch_toggle_volume_up);
	}
}
