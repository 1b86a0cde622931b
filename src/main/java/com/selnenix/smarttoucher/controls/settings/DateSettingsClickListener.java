/*
 * Opens the DateSettings page whenever the attached view is clicked. It starts that page with an
 * explicit intent sent from the owning PanelComponentsSettings activity.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.Intent;
import android.view.View;

/**
 * 设置日期功能设置界面的点击响应函数（跳转至日期设置页）
 *
 */
class DateSettingsClickListener implements View.OnClickListener {

	final PanelComponentsSettings activity;

	DateSettingsClickListener(PanelComponentsSettings activity) {
		
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.startActivity(new Intent(activity, DateSettings.class));
	}
}
