/*
 * A toggle with no on/off state that opens the app's ShortcutToggleSettings screen when clicked.
 * Long press and release do nothing.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.Context;
import android.content.Intent;

import com.selnenix.smarttoucher.controls.settings.ShortcutToggleSettings;

public class MoreToggle extends NormalToggle {

	public MoreToggle(Context context) {
		super(context);
		setDrawableFetcher(new MoreIconFetcher(this));
	}

	@Override
	public void onNormalToggleClicked() {
		Intent intent = new Intent(mContext, ShortcutToggleSettings.class);
		// The new-task flag is required when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	public void onLongClick() {
	}

	@Override
	public void release() {
	}
}
