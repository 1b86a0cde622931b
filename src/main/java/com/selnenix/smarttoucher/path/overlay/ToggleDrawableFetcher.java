/*
 * Supplies a toggle's icon for its current value by indexing the icon array that TogglePanel
 * mapped to the toggle id. For most toggles the value is used directly as the index; for the
 * screen-timeout toggle the millisecond value is converted to an index first.
 */
package com.selnenix.smarttoucher.path.overlay;

import android.graphics.drawable.Drawable;

import com.selnenix.smarttoucher.cc.panel.toggle.Toggle;

class ToggleDrawableFetcher implements Toggle.DrawableFetcher {
	final TogglePanel panel;
	final boolean screenTimeout;
	final int toggleId;

	ToggleDrawableFetcher(TogglePanel panel, boolean screenTimeout, int toggleId) {
		this.panel = panel;
		this.screenTimeout = screenTimeout;
		this.toggleId = toggleId;
	}

	@Override
	public Drawable getToggleDrawable(int value) {
		// Example: a screen timeout of 120000 selects index 3 of the timeout icons.
		int iconIndex = value;
		if (screenTimeout) {
			// screen timeout in milliseconds to icon index
			switch (value) {
			case 15000:
				iconIndex = 0;
				break;
			case 30000:
				iconIndex = 1;
				break;
			case 60000:
				iconIndex = 2;
				break;
			case 120000:
				iconIndex = 3;
				break;
			case 300000:
				iconIndex = 4;
				break;
			case 600000:
				iconIndex = 5;
				break;
			default:
				// any other timeout shows the 60 s icon
				iconIndex = 2;
				break;
			}
		}
		// Only toggles whose id has an entry in drawableMap get a fetcher, so this lookup finds an
		// array.
		return panel.context.getResources().getDrawable(
				((int[]) panel.drawableMap.get(toggleId))[iconIndex]);
	}
}
