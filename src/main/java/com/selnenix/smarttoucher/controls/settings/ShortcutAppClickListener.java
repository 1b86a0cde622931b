/*
 * Opens the ShortcutAppSettings page whenever the attached view is clicked. It uses an explicit
 * intent started from the owning PanelComponentsSettings activity.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.Intent;
import android.view.View;

/**
 * 快捷应用设置项的点击响应函数（跳转到ShortcutAppSettings设置页）
 *
 */
class ShortcutAppClickListener implements android.view.View.OnClickListener {

	final PanelComponentsSettings activity;

	ShortcutAppClickListener(PanelComponentsSettings activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.startActivity(new Intent(activity, ShortcutAppSettings.class));
	}
}
