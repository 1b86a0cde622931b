/*
 * Finishes a theme apply on this handler's looper. Message 0, which ThemeApplyTimerTask posts,
 * starts ControlsService, dismisses the progress dialog and shows the done toast; other codes are
 * ignored.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.service.ControlsService;

class ThemeManagerHandler extends Handler {
    final ThemeManagerSettings settings;

    ThemeManagerHandler(ThemeManagerSettings settings) {
        this.settings = settings;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                settings.startService(new Intent(settings, ControlsService.class));
                // progressDialog must already exist when message 0 arrives.
                settings.progressDialog.dismiss();
                Toast.makeText(settings, R.string.thememanager_apply_done, Toast.LENGTH_LONG).show();
                break;
            default:
        }
    }

}
