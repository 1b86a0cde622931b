/*
 * Opens the NotificationSettings page whenever the attached view is clicked. It uses an explicit
 * intent started from the owning PanelComponentsSettings activity.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.Intent;
import android.view.View;

/**
 * 通知设置项的点击响应函数（跳转至NotificationSettings设置页）
 *
 */
class NotificationClickListener implements View.OnClickListener {

	final PanelComponentsSettings activity;

	NotificationClickListener(PanelComponentsSettings activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.startActivity(new Intent(activity, NotificationSettings.class));
	}
}
