/*
 * Opens the MusicControllerSettings page whenever the attached view is clicked. It uses an
 * explicit intent started from the owning PanelComponentsSettings activity.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.Intent;
import android.view.View;

/**
 * 音乐播放器设置界面的点击响应函数（跳转到音乐播放器设置页）
 *
 */
class MusicControllerClickListener implements android.view.View.OnClickListener {

	final PanelComponentsSettings activity;

	MusicControllerClickListener(PanelComponentsSettings activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.startActivity(new Intent(activity, MusicControllerSettings.class));
	}
}
