/*
 * Returns the More toggle's icon without looking at the checked argument, so the icon never
 * changes with state. Any non-default theme supplies its "toggle_settings" background through
 * ThemeResources. The default theme uses the bundled settings background.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.graphics.drawable.Drawable;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.theme.ThemeResources;

/**
 * 更多按钮图标fetcher
 */
class MoreIconFetcher implements Toggle.DrawableFetcher {

	@Override
	public Drawable getToggleDrawable(int checked) {
		String theme = ThemeResources.getCurrentTheme(owner.mContext);
		Drawable drawable;
		if (!theme.equals("default")) {
			drawable =  ThemeResources.getBackgroundDrawable(owner.mContext, "toggle_settings", theme);
		}else {
			drawable = owner.mContext.getResources().getDrawable(R.drawable.toggle_settings_bg);
		}
		return drawable;
	}

	MoreIconFetcher(MoreToggle toggle) {
		this.owner = toggle;
	}

	final MoreToggle owner;
}
