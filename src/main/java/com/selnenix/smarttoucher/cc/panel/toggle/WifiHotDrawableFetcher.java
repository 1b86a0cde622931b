/*
 * Chooses the hotspot toggle's icon. State 1 always yields the bundled pressed drawable. Other
 * states yield the bundled background under the "default" theme, or otherwise the background the
 * current theme supplies for "cc_wifi_hot".
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.graphics.drawable.Drawable;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.theme.ThemeResources;

class WifiHotDrawableFetcher implements Toggle.DrawableFetcher {

	final WiFiHotToggle toggle;
	
	WifiHotDrawableFetcher(final WiFiHotToggle wiFiHotToggle) {
		this.toggle = wiFiHotToggle;
	}

	public Drawable getToggleDrawable(final int state) {
		Drawable drawable;
		final boolean enable = state == 1;
		String theme = ThemeResources.getCurrentTheme(this.toggle.mContext);
		
		if(theme.equals("default")){
			if (enable) {
				drawable = this.toggle.mContext.getResources().getDrawable(R.drawable.cc_wifi_hot_pressed);
			} else {
				drawable = this.toggle.mContext.getResources().getDrawable(R.drawable.func_wifi_hot_bg);
			}
		}else{
			if (enable) {
				drawable = this.toggle.mContext.getResources().getDrawable(R.drawable.cc_wifi_hot_pressed);
			} else {
				drawable = ThemeResources.getBackgroundDrawable(this.toggle.mContext,"cc_wifi_hot",theme);
			}
		}
		
		return drawable;
		
	}
}
