/*
 * A confirmed single tap on the floating button hides the button and shows the panel, passing
 * false to showPanel.
 */
package com.selnenix.smarttoucher.toucher.ui;

import android.view.View;

import com.selnenix.smarttoucher.path.overlay.OnSingleTapConfirmedListener;

class TapListener implements OnSingleTapConfirmedListener {

	final FloatingButton floatingButton;

	TapListener(FloatingButton floatingButton) {
		this.floatingButton = floatingButton;
	}

	@Override
	public void onTap(View v) {
		floatingButton.showPanel(false);
	}

}
