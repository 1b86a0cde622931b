/*
 * Restores the floating button when a toucher_show_action broadcast arrives with show set to true.
 * It also cancels notification 101, which is posted on long press.
 */
package com.selnenix.smarttoucher.toucher.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class ShowReceiver extends BroadcastReceiver {

	final FloatingButton floatingButton;

	ShowReceiver(FloatingButton floatingButton) {
		this.floatingButton = floatingButton;
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		if ("toucher_show_action"
				.equals(intent.getAction())) {
			// A missing extra counts as false and leaves everything as it is.
			boolean show = intent.getBooleanExtra("show", false);
			if (show) {
				NotificationManager nm = (NotificationManager) floatingButton.context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				floatingButton.floatingWindow.setVisibility(View.VISIBLE);
				nm.cancel(101);
			}
		}
	}

}
