/*
 * Routes broadcast actions from the app's settings screens and from the system to one
 * ControlCenterController. They cover the arrow indicator and arrow effect toggles, the disguise
 * view's background, disguise settings, panel transparency, and screen on, screen off and
 * user-present events. Each action is matched by exact string, and unmatched actions are ignored.
 */
package com.selnenix.smarttoucher.cc.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selnenix.smartcontrol.R;

class ControlBroadcastReceiver extends BroadcastReceiver {
    final ControlCenterController controller;

    ControlBroadcastReceiver(ControlCenterController controller) {
        this.controller = controller;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean enabled;
        int alpha;
        if ("com.selnenix.smarttoucher.action.ARROW_INDICATOR_ENABLED".equals(action)) {
            enabled = intent.getBooleanExtra("arrow_enabled", false);
            this.controller.disguiseView.setArrowIndicatorEnabled(enabled);
            // The arrow choice is persisted with commit, which writes synchronously before
            // onReceive returns.
            this.controller.settings.edit().putBoolean("settings_arrow_enabled", enabled).commit();
        } else if ("com.selnenix.smarttoucher.action.TOUCHABLE_AT_SETTING".equals(action)) {
            enabled = intent.getBooleanExtra("atSetting", false);
            // While the settings screen is showing, the disguise view gets the tint color;
            // otherwise 0 makes its background transparent.
            this.controller.disguiseView.setBackgroundColor(enabled ? this.controller.context.getResources().getColor(R.color.ctrl_disguise_bg) : 0);
        } else if ("com.selnenix.smarttoucher.action.TOUCHABLE_SETTINGS".equals(action)) {
            this.controller.loadDisguiseIntent(intent);
        } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
            // Screen off collapses the panel, while screen on and user present both reattach the
            // controller's windows.
            this.controller.collapse();
        } else if ("android.intent.action.SCREEN_ON".equals(action)) {
            this.controller.reattachWindows();
        } else if ("com.selnenix.smarttoucher.action.USER_PRESENT".equals(action)) {
            this.controller.reattachWindows();
        } else if ("com.selnenix.smarttoucher.action.ARROW_EFFECT_ENABLED".equals(action)) {
            enabled = intent.getBooleanExtra("arrow_effect_enabled", false);
            // Only this branch checks disguiseView for null; the other branches dereference it
            // directly.
            if (this.controller.disguiseView != null) {
                this.controller.disguiseView.setArrowEffectEnabled(enabled);
            }
        } else if ("com.selnenix.smarttoucher.action.THEME_SETTINGS".equals(action)) {
            // A missing extra gives alpha 166 on the Drawable 0–255 scale, which is applied to the
            // layout's background drawable.
            alpha = intent.getIntExtra("alpha", 166);
            this.controller.controlCenterLayout.getBackground().setAlpha(alpha);
        } else if ("com.selnenix.smarttoucher.cc".equals(action)) {
            // Only show=true acts: the disguise view becomes visible and notification 101 is
            // cancelled.
            if (intent.getBooleanExtra("show", false)) {
                NotificationManager notificationManager = (NotificationManager) this.controller.context.getSystemService(Context.NOTIFICATION_SERVICE);
                this.controller.disguiseView.setVisibility(View.VISIBLE);
                notificationManager.cancel(101);
            }
        }
    }
}
