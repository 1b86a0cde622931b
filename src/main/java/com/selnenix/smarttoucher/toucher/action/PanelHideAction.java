/*
 * Action that hides the control panel through the shared PanelController.
 */
package com.selnenix.smarttoucher.toucher.action;

import android.content.Context;

import com.selnenix.smarttoucher.toucher.ui.PanelController;

public class PanelHideAction implements ToucherAction {

	@Override
	public void apply(Context context) {
		PanelController.getInstance().hide();
	}

}
