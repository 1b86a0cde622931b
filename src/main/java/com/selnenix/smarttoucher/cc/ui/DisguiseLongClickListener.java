/*
 * On a long click, it hides the disguise view, vibrates briefly and posts an ongoing notification.
 * Tapping that notification sends a broadcast that carries a show flag.
 */
package com.selnenix.smarttoucher.cc.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import com.selnenix.smartcontrol.R;

class DisguiseLongClickListener implements View.OnLongClickListener {
    private final DisguiseView disguiseView;

    DisguiseLongClickListener(DisguiseView disguiseView) {
        this.disguiseView = disguiseView;
    }

    @Override
    public boolean onLongClick(View v) {
        disguiseView.setVisibility(View.GONE);
        Vibrator vibrator = (Vibrator) disguiseView.context.getSystemService(Context.VIBRATOR_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        notification.tickerText = disguiseView.context.getString(R.string.control_center_here);
        vibrator.vibrate(50);
        // FLAG_ONGOING_EVENT keeps the user's clear-all action from dismissing the notification.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        Intent intent = new Intent("com.selnenix.smarttoucher.cc");
        // The broadcast carries show=true under this action, and the broadcast PendingIntent below
        // wraps it for the notification tap.
        intent.putExtra("show", true);
        PendingIntent pi = PendingIntent.getBroadcast(disguiseView.context, 0, intent, 0);
        notification.setLatestEventInfo(disguiseView.context, disguiseView.context.getString(R.string.control_center_here),
                disguiseView.context.getString(R.string.control_conter_click_here_back_mianscreen), pi);
        // Id 101 means a later notify or cancel with the same id replaces or removes this
        // notification.
        disguiseView.notificationManager.notify(101, notification);

        // Returning true consumes the long click, so no ordinary click follows it.
        return true;
    }
}
