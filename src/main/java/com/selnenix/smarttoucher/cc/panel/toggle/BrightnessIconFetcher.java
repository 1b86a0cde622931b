/*
 * Selects the brightness toggle's icon from bundled drawables by matching its state against three
 * BrightnessToggle level constants, with no theme lookup.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.graphics.drawable.Drawable;

import com.selnenix.smartcontrol.R;

/**
 * 亮度按钮图标fetcher
 */
class BrightnessIconFetcher implements Toggle.DrawableFetcher {
	@Override
	public Drawable getToggleDrawable(int state) {
		int id = R.drawable.touch_toggle_brightness_auto;
		switch (state) {
		case BrightnessToggle.BRIGHTNESS_20:
			id = R.drawable.touch_toggle_brightness_20;
			break;
		case BrightnessToggle.BRIGHTNESS_100:
			id = R.drawable.touch_toggle_brightness_100;
			break;
		case BrightnessToggle.BRIGHTNESS_255:
			id = R.drawable.touch_toggle_brightness_255;
			break;
		// Any state that matches none of the three constants keeps the auto-brightness icon
		// assigned before the switch.
		default:
			break;
		}
		return owner.mContext.getResources().getDrawable(id);
	}

	BrightnessIconFetcher(BrightnessToggle toggle) {
		this.owner = toggle;
	}

	final BrightnessToggle owner;
}
