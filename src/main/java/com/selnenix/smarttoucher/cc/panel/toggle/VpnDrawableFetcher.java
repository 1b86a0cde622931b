/*
 * Chooses the VPN toggle's icon. State 1 always yields the bundled pressed drawable. Other states
 * yield the bundled background under the "default" theme, or otherwise the current theme's
 * background for "cc_vpn".
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.graphics.drawable.Drawable;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.theme.ThemeResources;

class VpnDrawableFetcher implements Toggle.DrawableFetcher {

	final VPNToggle toggle;
	VpnDrawableFetcher(final VPNToggle vpnToggle) {
		this.toggle = vpnToggle;
	}

	public Drawable getToggleDrawable(final int state) {
		Drawable drawable;
		final boolean enable = state == 1;
		String theme = ThemeResources.getCurrentTheme(toggle.mContext);
		
		if(theme.equals("default")){
			if (enable) {
				drawable = this.toggle.mContext.getResources().getDrawable(R.drawable.cc_vpn_pressed);
			} else {
				drawable = this.toggle.mContext.getResources().getDrawable(R.drawable.func_vpn_bg);
			}
		}else{
			if (enable) {
				drawable = this.toggle.mContext.getResources().getDrawable(R.drawable.cc_vpn_pressed);
			} else {
				drawable  = ThemeResources.getBackgroundDrawable(toggle.mContext,"cc_vpn",theme); 
			}
		}
		return drawable;
		
	}
}
