/*
 * Chooses the vibration toggle's icon. State 1 always yields the bundled pressed drawable. Other
 * states yield the bundled background under the "default" theme, or otherwise the background the
 * current theme provides for "cc_vabrite".
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.graphics.drawable.Drawable;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.theme.ThemeResources;

class VibrationDrawableFetcher implements Toggle.DrawableFetcher {

	final VibrationToggle toggle;
	
	VibrationDrawableFetcher(final VibrationToggle vibrationToggle) {
		this.toggle = vibrationToggle;
	}

	public Drawable getToggleDrawable(final int state) {
		Drawable drawable;
		final boolean enable = state == 1;
		
		// The theme is fetched on every call, so no stale theme name is kept between redraws.
		String theme = ThemeResources.getCurrentTheme(this.toggle.mContext);
		
		if(theme.equals("default")){
			if (enable) {
				drawable = toggle.mContext.getResources().getDrawable(R.drawable.cc_vabrite_pressed);
			} else {
				drawable = toggle.mContext.getResources().getDrawable(R.drawable.vabrite_bg);
			}
		}else{
			if (enable) {
				drawable = this.toggle.mContext.getResources().getDrawable(R.drawable.cc_vabrite_pressed);
			} else {
				drawable = ThemeResources.getBackgroundDrawable(toggle.mContext,"cc_vabrite",theme);
			}
		}
		return drawable;
		
	}
}
