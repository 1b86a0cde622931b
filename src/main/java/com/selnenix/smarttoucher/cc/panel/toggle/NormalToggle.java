package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.Context;

/**
 * Toggle whose tap runs onNormalToggleClicked instead of flipping a state.
 */
public abstract class NormalToggle extends OnOffToggle {

	public NormalToggle(Context context) {
		super(context);
		setToggleMode(ToggleMode.NORMAL);
	}

	@Override
	public abstract void onNormalToggleClicked();

	@Override
	public String getToggleText(boolean isOn) {
		return null;
	}

	@Override
	public String getToggleInfo(boolean isOn) {
		return null;
	}

	@Override
	public void onChecked(boolean isOn) {
	}
}
