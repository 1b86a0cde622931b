/*
 * Routes every tap on a toggle's view to Toggle.onClickedCallback, whichever view fired it.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final Toggle toggle;
	final ToggleView view;

	ToggleClickListener(final ToggleView toggleView, final Toggle toggle) {
		this.view = toggleView;
		this.toggle = toggle;
	}

	public void onClick(final View v) {
		this.toggle.onClickedCallback();
	}
}
