/*
 * Maps the screen-off timeout, in milliseconds, to a themed icon id and loads it through the
 * toggle's resources. The theme name is looked up once and cached in the toggle's mTheme field, so
 * later calls reuse it until that field is cleared.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.graphics.drawable.Drawable;

import com.selnenix.smarttoucher.core.theme.ThemeResources;

class ScreenTimeoutDrawableFetcher implements Toggle.DrawableFetcher {

	final ScreenTimeoutToggle toggle;
	ScreenTimeoutDrawableFetcher(final ScreenTimeoutToggle screenTimeoutToggle) {
		this.toggle = screenTimeoutToggle;
	}

	public Drawable getToggleDrawable(final int screentime) {
		int resId;
		// Lazy cache: only the first call, or one made after mTheme is reset to null, queries
		// ThemeResources.
		if(toggle.mTheme == null){
			toggle.mTheme = ThemeResources.getCurrentTheme(this.toggle.mContext);
		}
		switch (screentime) {
		case 15000:
			resId = ThemeResources.getThemedDrawableId(this.toggle.mContext, "cc_screen_on_time_15", this.toggle.mTheme);
			break;
		case 30000:
			resId = ThemeResources.getThemedDrawableId(this.toggle.mContext, "cc_screen_on_time_30", this.toggle.mTheme);
			break;
		case 60000:
			resId = ThemeResources.getThemedDrawableId(this.toggle.mContext, "cc_screen_on_time_60", this.toggle.mTheme);
			break;
		case 120000:
			resId = ThemeResources.getThemedDrawableId(this.toggle.mContext, "cc_screen_on_time_120", this.toggle.mTheme);
			break;
		case 300000:
			resId = ThemeResources.getThemedDrawableId(this.toggle.mContext, "cc_screen_on_time_300", this.toggle.mTheme);
			break;
		case 600000:
			resId = ThemeResources.getThemedDrawableId(this.toggle.mContext, "cc_screen_on_time_600", this.toggle.mTheme);
			break;
		// Any value outside the six presets, such as 0 or 45000, falls back to the 60-second icon,
		// as 60000 does.
		default:
			resId = ThemeResources.getThemedDrawableId(this.toggle.mContext, "cc_screen_on_time_60", this.toggle.mTheme);
			break;
		}
		return this.toggle.mContext.getResources().getDrawable(resId);
	}
}
