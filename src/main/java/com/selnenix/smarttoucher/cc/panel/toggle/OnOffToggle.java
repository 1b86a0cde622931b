package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.Context;

/**
 * Toggle with a checked state; getState() is 1 when checked, else 0.
 */
public abstract class OnOffToggle extends Toggle {

	boolean mChecked;

	public OnOffToggle(Context context) {
		super(context);
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
		notifyChanged();
	}

	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public int getState() {
		return mChecked ? 1 : 0;
	}

	@Override
	public String getToggleText() {
		return getToggleText(isChecked());
	}

	public abstract String getToggleText(boolean isOn);

	public abstract String getToggleInfo(boolean isOn);

	public abstract void onChecked(boolean isOn);

	public void onNormalToggleClicked() {
		onChecked(!isChecked());
	}

	/**
	 * ON_OFF shows the new state at once, then applies it; NORMAL hands the tap on without flipping.
	 */
	@Override
	public void onClick() {
		if (mMode == ToggleMode.NORMAL) {
			onNormalToggleClicked();
		} else {
			boolean checked = !isChecked();
			setChecked(checked);
			onChecked(checked);
		}
	}
}
