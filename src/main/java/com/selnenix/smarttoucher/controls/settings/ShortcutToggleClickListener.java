/*
 * Opens the ShortcutToggleSettings page whenever the attached view is clicked. It uses an explicit
 * intent started from the owning PanelComponentsSettings activity.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.Intent;
import android.view.View;

/**
 * 快捷开关设置项的点击响应函数（跳转至ShortcutToggleSettings设置页）
 *
 */
class ShortcutToggleClickListener implements View.OnClickListener {

	final PanelComponentsSettings activity;

	ShortcutToggleClickListener(PanelComponentsSettings activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.startActivity(new Intent(activity, ShortcutToggleSettings.class));
	}
}
