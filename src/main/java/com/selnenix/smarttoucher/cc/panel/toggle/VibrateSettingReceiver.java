package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Used below API 16. Re-reads the vibrate state when the system broadcasts a vibrate setting
 * change.
 */
class VibrateSettingReceiver extends BroadcastReceiver {
    final VibrationToggle toggle;

    VibrateSettingReceiver(final VibrationToggle vibrationToggle) {
        this.toggle = vibrationToggle;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // This literal is the value of AudioManager.VIBRATE_SETTING_CHANGED_ACTION, the action the
        // toggle registers for.
        if ("android.media.VIBRATE_SETTING_CHANGED".equals(intent.getAction())) {
            this.toggle.updateVibrateState();
        }
    }
}
