package com.selnenix.smarttoucher.toucher.action;

import android.content.Context;

import com.selnenix.smarttoucher.toucher.ui.PanelController;

import java.lang.reflect.Method;

/**
 * Action 6: pulls down the notification shade and hides the panel.
 */
public class ExpandNotificationsAction implements ToucherAction {

	@Override
	public void apply(Context context) {
		try {
			// expandNotificationsPanel() of the status bar service is hidden, so it is called
			// through reflection; any failure is ignored.
			Object statusBar = context.getSystemService("statusbar");
			Method expand = statusBar.getClass().getMethod("expandNotificationsPanel");
			expand.invoke(statusBar);
		} catch (Exception e) {
		}
		PanelController.getInstance().hide();
	}

}
