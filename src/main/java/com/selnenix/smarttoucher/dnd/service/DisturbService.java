/*
 * Runs as a sticky service that watches the minute tick. onCreate registers tickReceiver for
 * ACTION_TIME_TICK. Each tick reloads DisturbPrefs and, if quiet time is set, turns the mode on or
 * off through applyMode when DisturbHelper reports the window's start or end. onStartCommand with
 * boot_complete_key turns the mode on when it was enabled or when the clock is already inside the
 * quiet window.
 */
package com.selnenix.smarttoucher.dnd.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.selnenix.smarttoucher.dnd.DisturbHelper;
import com.selnenix.smarttoucher.dnd.DisturbPrefs;
import com.selnenix.smarttoucher.dnd.DisturbSetting;

/**
 * The quiet-hours scheduler: every minute tick it switches do-not-disturb on at the start of the
 * quiet period and off at its end. Started with boot_complete_key it restores the stored state.
 */
public class DisturbService extends Service {
    private NotificationManager notificationManager;

    private final BroadcastReceiver tickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Preferences are reloaded on every tick, so changes made elsewhere apply from the
            // next minute without restarting the service.
            DisturbPrefs state = new DisturbPrefs();
            state.load(DisturbService.this);
            if (state.quietTimeSet) {
                if (DisturbHelper.isAtWindowStart(state.timeStart, state.timeEnd)) {
                    Log.i("disturb", "quiet period starts");
                    applyMode(true);
                } else if (DisturbHelper.isAtWindowEnd(state.timeStart, state.timeEnd)) {
                    Log.i("disturb", "quiet period ends");
                    applyMode(false);
                }
            }
        }
    };

    private void applyMode(boolean enable) {
        // Passes the mode to the quiet notification, then saves it.
        DisturbSetting.showQuietNotification(this, notificationManager, enable);
        DisturbHelper.saveEnableMode(this, enable);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // ACTION_TIME_TICK is delivered only to receivers registered at runtime, so it is
        // registered here and unregistered in onDestroy.
        registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart brings a null intent.
        if (intent != null && intent.getBooleanExtra("boot_complete_key", false)) {
            DisturbPrefs state = new DisturbPrefs();
            state.load(this);
            if (state.enabled || (state.quietTimeSet && DisturbHelper.isInQuietPeriod(state.timeStart, state.timeEnd))) {
                applyMode(true);
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which keeps the
        // tick receiver registered.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(tickReceiver);
        super.onDestroy();
    }
}
