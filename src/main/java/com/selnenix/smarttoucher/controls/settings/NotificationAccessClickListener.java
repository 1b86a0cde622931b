/*
 * Opens the system screen that grants notification listener access. The action string is used with
 * FLAG_ACTIVITY_NEW_TASK. Any exception from startActivity, such as a device without that screen,
 * is caught and printed, so the click then does nothing.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.Intent;
import android.view.View;

/**
 * 点击时跳转到系统的通知使用权设置页面
 * 
 *
 */
class NotificationAccessClickListener implements View.OnClickListener {

	final MusicControllerSettings activity;

	NotificationAccessClickListener(MusicControllerSettings activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		try {
			Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} 
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
