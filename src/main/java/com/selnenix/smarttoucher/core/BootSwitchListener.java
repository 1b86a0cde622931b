/*
 * Reacts to a switch: checking it starts ControlsService, unchecking it stops the service, and
 * either way the new state is saved under settings_boot_enabled and the main screen refreshes
 * which items are shown.
 */
package com.selnenix.smarttoucher.core;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import com.selnenix.smarttoucher.cc.service.ControlsService;

class BootSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    BootSwitchListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * The preference is written with commit(), so it is stored before updateItemVisibility() reads the new
     * state.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            activity.startService(new Intent(activity, ControlsService.class));
        } else {
            // Turning off also cancels the notification with id 101.
            activity.stopService(new Intent(activity, ControlsService.class));
            ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(101);
        }
        activity.prefs.edit().putBoolean("settings_boot_enabled", isChecked).commit();
        activity.updateItemVisibility();
    }
}
