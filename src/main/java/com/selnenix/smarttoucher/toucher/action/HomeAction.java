/*
 * Opens the home screen with a launcher intent, then has the shared PanelController hide the touch
 * panel.
 */
package com.selnenix.smarttoucher.toucher.action;

import android.content.Context;
import android.content.Intent;

import com.selnenix.smarttoucher.toucher.ui.PanelController;

/**
 * Action 1: goes to the home screen and hides the panel.
 */
public class HomeAction implements ToucherAction {

	@Override
	public void apply(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// Starting an activity from a context that is not an activity fails without this flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		PanelController.getInstance().hide();
	}

}
