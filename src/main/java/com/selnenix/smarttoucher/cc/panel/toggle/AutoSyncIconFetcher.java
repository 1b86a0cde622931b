/*
 * Chooses the auto-sync toggle's icon through the owning toggle's context. An on state always gets
 * the bundled pressed drawable. An off state gets a bundled drawable under the default theme, or
 * otherwise the current theme's background for the "cc_sync" key.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.graphics.drawable.Drawable;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.theme.ThemeResources;

/**
 * 自动同步按钮图标fetcher
 */
class AutoSyncIconFetcher implements Toggle.DrawableFetcher {
	@Override
	public Drawable getToggleDrawable(int checked) {
		boolean isOpen = false;
		// Only a state of exactly 1 counts as on, so 0, 2 or a negative value all show the off
		// icon.
		if (checked == 1) {
			isOpen = true;
		}
		String theme = ThemeResources.getCurrentTheme(owner.mContext);
		Drawable drawable;
		if (theme.equals("default")) {
			drawable = isOpen ? owner.mContext.getResources().getDrawable(R.drawable.cc_sync_pressed) :
					owner.mContext.getResources().getDrawable(R.drawable.func_sync_bg);
		}else if (isOpen) {
			drawable =  owner.mContext.getResources().getDrawable(R.drawable.cc_sync_pressed);
		}else {
			drawable = ThemeResources.getBackgroundDrawable(owner.mContext, "cc_sync", theme);
		}
		return drawable;
	}
	
	AutoSyncIconFetcher(AutoSyncToggle toggle) {
		this.owner = toggle;
	}

	final AutoSyncToggle owner;
}
