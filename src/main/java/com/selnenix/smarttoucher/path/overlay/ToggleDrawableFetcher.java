package com.selnenix.smarttoucher.path.overlay;

import android.graphics.drawable.Drawable;

import com.selnenix.smarttoucher.cc.panel.toggle.Toggle;

class ToggleDrawableFetcher implements Toggle.DrawableFetcher {
	final TogglePanel panel;
	final boolean autoTimeout;
	final int toggleId;

	ToggleDrawableFetcher(TogglePanel panel, boolean autoTimeout, int toggleId) {
		this.panel = panel;
		this.autoTimeout = autoTimeout;
		this.toggleId = toggleId;
	}

	@Override
	public Drawable getToggleDrawable(int value) {
		// Off/on toggles use the value directly as index 0 or 1.
		int mValue = value;
		if (autoTimeout) {
			// screen timeout in milliseconds to icon index
			switch (value) {
			case 15000:
				mValue = 0;
				break;
			case 30000:
				mValue = 1;
				break;
			case 60000:
				mValue = 2;
				break;
			case 120000:
				mValue = 3;
				break;
			case 300000:
				mValue = 4;
				break;
			case 600000:
				mValue = 5;
				break;
			default:
				// any other timeout shows the 60 s icon
				mValue = 2;
				break;
			}
		}
		return panel.context.getResources().getDrawable(
				((int[]) panel.drawableMap.get(toggleId))[mValue]);
	}
}
