package com.selnenix.smarttoucher.cc.panel.toggle;

import android.view.View;

class ToggleLongClickListener implements View.OnLongClickListener {
	final Toggle toggle;
	final ToggleView view;

	ToggleLongClickListener(final ToggleView toggleView, final Toggle toggle) {
		this.view = toggleView;
		this.toggle = toggle;
	}

	public boolean onLongClick(final View v) {
		this.toggle.onLongClickedCallback();
		// Returning false leaves the long press unconsumed, so a normal click can still follow on
		// release.
		return false;
	}
}
