/*
 * Picks the airplane-mode toggle's icon from its state and the current theme. State 1 always
 * yields the bundled pressed drawable. Any other state yields the bundled background under the
 * "default" theme, or otherwise the background the active theme supplies for "cc_airplane".
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.graphics.drawable.Drawable;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.theme.ThemeResources;

class AirplaneDrawableFetcher implements Toggle.DrawableFetcher {

	final AirPlaneToggle toggle;

	AirplaneDrawableFetcher(final AirPlaneToggle airPlaneToggle) {
		this.toggle = airPlaneToggle;
	}

	public Drawable getToggleDrawable(final int state) {

		Drawable drawable;
		final boolean enable = state == 1;
		
		// The theme is read on every call rather than cached, so a theme switch shows at the next
		// redraw.
		String theme = ThemeResources.getCurrentTheme(this.toggle.mContext);
		
		if(theme.equals("default")){
			if (enable) {
				drawable = this.toggle.mContext.getResources().getDrawable(R.drawable.cc_airplane_pressed);
			} else {
				drawable = this.toggle.mContext.getResources().getDrawable(R.drawable.airplane_bg);
			}
		}else{
			if (enable) {
				drawable = this.toggle.mContext.getResources().getDrawable(R.drawable.cc_airplane_pressed);
			} else {
				drawable = ThemeResources.getBackgroundDrawable(this.toggle.mContext,"cc_airplane",theme);
			}
		}
		return drawable;
	}

	
}
