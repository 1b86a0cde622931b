/*
 * A click on the panel frame asks PathManager to make the panel service visible; nothing happens
 * if no service is registered.
 */
package com.selnenix.smarttoucher.path.overlay;

import android.view.View;

class PanelClickListener implements View.OnClickListener {

	final TogglePanel panel;
	
	PanelClickListener(TogglePanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		PathManager.getInstance().setServiceVisible(true);
	}

}
