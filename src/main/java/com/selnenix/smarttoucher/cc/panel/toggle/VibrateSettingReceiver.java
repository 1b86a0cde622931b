/*
 * Broadcast path below API 16, where vibrate-setting changes arrive as
 * VIBRATE_SETTING_CHANGED_ACTION. A matching action makes the toggle re-derive its state; any
 * other action is ignored.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

class VibrateSettingReceiver extends BroadcastReceiver {
    final VibrationToggle toggle;

    VibrateSettingReceiver(final VibrationToggle vibrationToggle) {
        this.toggle = vibrationToggle;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (AudioManager.VIBRATE_SETTING_CHANGED_ACTION.equals(intent.getAction())) {
            this.toggle.updateVibrateState();
        }
    }
}
