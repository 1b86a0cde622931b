/*
 * Returns the do-not-disturb toggle's icon from its state and the current theme. When on, the
 * bundled pressed drawable is used in every theme. When off, the default theme gets a bundled
 * background, and any other theme supplies its own "cc_disturb_mode" background through
 * ThemeResources.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.graphics.drawable.Drawable;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.theme.ThemeResources;

/**
 * 请勿打扰按钮图标fetcher
 */
class DoNotDisturbIconFetcher implements Toggle.DrawableFetcher {
	
	@Override
	public Drawable getToggleDrawable(int checked) {
		
		boolean isOpen = false;
		if (checked == 1) {
			isOpen = true;
		}
		String theme = ThemeResources.getCurrentTheme(owner.mContext);
		Drawable drawable;
		if (theme.equals("default")) {
			drawable = isOpen ? owner.mContext.getResources().getDrawable(R.drawable.cc_disturb_mode_pressed) : 
					owner.mContext.getResources().getDrawable(R.drawable.disturb_mode_bg);
		}else if (isOpen) {
			drawable =  owner.mContext.getResources().getDrawable(R.drawable.cc_disturb_mode_pressed);
		}else {
			drawable = ThemeResources.getBackgroundDrawable(owner.mContext, "cc_disturb_mode", theme);
		}
		return drawable;
	}

	DoNotDisturbIconFetcher(DoNotDisturbToggle toggle) {
		this.owner = toggle;
	}

	final DoNotDisturbToggle owner;
}
