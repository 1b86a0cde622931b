/*
 * Hides the whole panel frame once the item layout reports it has collapsed, so the overlay shows
 * nothing while closed.
 */
package com.selnenix.smarttoucher.path.overlay;

import android.view.View;

import com.selnenix.smarttoucher.path.ui.OnStateChangedListener;

class StateChangeListener implements OnStateChangedListener {

	final TogglePanel panel;

	StateChangeListener(TogglePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onStateChanged(boolean expanded) {
		// Expansion needs nothing here, since onShown has already made the frame visible.
		if (!expanded) {
			panel.panelLayout.setVisibility(View.GONE);
		}
	}
}
