/*
 * Returns the haptic-feedback toggle's icon from bundled drawables. The on icon is the starting
 * choice and is swapped for the off icon unless the state is exactly 1.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.graphics.drawable.Drawable;

import com.selnenix.smartcontrol.R;

/**
 * 触摸反馈按钮图标fetcher
 */
class HapticIconFetcher implements Toggle.DrawableFetcher {
	@Override
	public Drawable getToggleDrawable(int checked) {
		boolean isOn = (checked==1);
		int id = R.drawable.touch_toggle_haptic_feedback_on;
		if (!isOn) {
			id = R.drawable.touch_toggle_haptic_feedback_off;
		}

		return owner.mContext.getResources().getDrawable(id);
	}

	HapticIconFetcher(HapticToggle toggle) {
		this.owner = toggle;
	}

	final HapticToggle owner;
}
