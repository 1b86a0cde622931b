/*
 * Locks the screen through the device policy service when the app's admin receiver is active, and
 * otherwise opens the activity for enabling it. Either way, the panel is hidden afterwards.
 */
package com.selnenix.smarttoucher.toucher.action;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.selnenix.smarttoucher.cc.panel.shortcut.AdminReceiver;
import com.selnenix.smarttoucher.cc.panel.shortcut.DeviceAdminActivity;
import com.selnenix.smarttoucher.toucher.ui.PanelController;

public class LockScreenAction implements ToucherAction {

	private void startAdminActivity(Context context) {
		Intent i = new Intent(context, DeviceAdminActivity.class);
		// Starting an activity from a context that is not an activity requires a new task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	@Override
	public void apply(Context context) {
		DevicePolicyManager policyManager = (DevicePolicyManager) context
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName adminReceiver = new ComponentName(context,
				AdminReceiver.class);
		// lockNow only works for an active admin, so this check decides between asking for admin
		// rights and locking.
		boolean enable = policyManager.isAdminActive(adminReceiver);
		if (!enable) {
			// Launch the activity to have the user enable our admin.
			startAdminActivity(context);
		} else {
			// lock the screen
			policyManager.lockNow();
		}
		// 隐藏panel
		PanelController.getInstance().hide();
	}

}
