/*
 * Click handler that hides the panel through the shared PanelController when the panel's root view
 * is clicked.
 */
package com.selnenix.smarttoucher.toucher.ui;

import android.view.View;

class PanelClickListener implements View.OnClickListener {

	final PanelView panelView;

	PanelClickListener(PanelView panelView) {
		this.panelView = panelView;
	}

	@Override
	public void onClick(View v) {
		PanelController.getInstance().hide();
	}

}
