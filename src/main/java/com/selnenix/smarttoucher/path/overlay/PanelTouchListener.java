/*
 * Treats a touch outside the panel window as a request, through PathManager, to make the panel
 * service visible.
 */
package com.selnenix.smarttoucher.path.overlay;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {

	final TogglePanel panel;
	
	PanelTouchListener(TogglePanel panel) {
		this.panel = panel;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			PathManager.getInstance().setServiceVisible(true);
			// Only the outside touch is consumed; all other events return false so normal click
			// handling still runs.
			return true;
		}
		return false;
	}

}
