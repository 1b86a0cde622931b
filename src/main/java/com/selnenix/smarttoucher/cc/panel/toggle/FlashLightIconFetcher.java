/*
 * Returns the flashlight toggle's on or off icon from bundled drawables, treating only a state of
 * 1 as on. No theme lookup is involved.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.graphics.drawable.Drawable;

import com.selnenix.smartcontrol.R;

/**
 *手电筒按钮图标fetcher
 */
class FlashLightIconFetcher implements Toggle.DrawableFetcher {
	@Override
	public Drawable getToggleDrawable(int checked) {
		boolean isOn = (checked==1);
		return owner.mContext.getResources().getDrawable(isOn?R.drawable.touch_toggle_flash_light_on:
			R.drawable.touch_toggle_flash_light_off);
	}

	FlashLightIconFetcher(FlashLightToggle toggle) {
		this.owner = toggle;
	}


	final FlashLightToggle owner;
}
