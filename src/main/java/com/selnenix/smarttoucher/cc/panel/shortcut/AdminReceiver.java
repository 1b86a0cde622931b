/*
 * Receives device admin broadcasts for this app and passes each one unchanged to the
 * DeviceAdminReceiver base class.
 */
package com.selnenix.smarttoucher.cc.panel.shortcut;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

public class AdminReceiver extends DeviceAdminReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}
}
