/*
 * Keeps the brightness panel's views in step with the system settings, running on the thread the
 * handler is bound to. Message 1 forces manual mode and moves the seek bar to the current
 * brightness. Message 2 re-reads the mode and selects the auto icon. Message payloads are ignored;
 * each case reads the setting again.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.selnenix.smarttoucher.cc.util.BrightnessSettings;

class BrightnessHandler extends Handler {

	final BrightnessPanel panel;

	BrightnessHandler(BrightnessPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void handleMessage(Message msg) {

		int progress, toUI;
		switch (msg.what) {
		case 1:

			// disable auto adjust
			BrightnessSettings.setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, panel.context);
			progress = 0;
			try {
				progress = Settings.System.getInt(
						panel.context.getContentResolver(),
						"screen_brightness");
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			// Maps system brightness to seek bar progress, e.g. 115 becomes 100; a missing setting
			// leaves progress at 0, giving -15.
			toUI = progress - BrightnessPanel.brightnessOffset;
			// seekBar is null until the panel's createView has bound the views.
			if (panel.seekBar != null) {
				panel.seekBar.setProgress(toUI);
			}
			break;
		case 2:

			boolean isAutoMode = BrightnessSettings.getBrightnessMode(panel.context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
			panel.autoIcon.setSelected(isAutoMode);

			break;
		}
	}
}
