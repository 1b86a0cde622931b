/*
 * Routes long presses on a toggle's view to Toggle.onLongClickedCallback and reports each of them
 * as handled, whichever view fired it.
 */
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
		// Consumed, so no click follows on release.
		return true;
	}
}
