/*
 * Maps the battery toggle's state to one of two bundled icons: the charging drawable when the
 * state equals BatteryToggle.BATTERY_CHARGING, and the not-charged drawable for any other value.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.graphics.drawable.Drawable;

import com.selnenix.smartcontrol.R;

/**
 *充电模式按钮图标fetcher
 */
class BatteryIconFetcher implements Toggle.DrawableFetcher {
	@Override
	public Drawable getToggleDrawable(int state) {
		return owner.mContext.getResources().getDrawable(state == BatteryToggle.BATTERY_CHARGING ? R.drawable.touch_toggle_battery_charging :
			R.drawable.touch_toggle_battery_no_charged);
	}

	BatteryIconFetcher(BatteryToggle toggle) {
		this.owner = toggle;
	}

	final BatteryToggle owner;
}
