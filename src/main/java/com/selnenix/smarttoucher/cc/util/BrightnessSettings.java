package com.selnenix.smarttoucher.cc.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * System settings that the panels and toggles switch: brightness mode, mobile data and airplane
 * mode.
 */
public class BrightnessSettings {
    /**
     * 1 is automatic, 0 manual; a missing setting reads as 0.
     */
    public static int getBrightnessMode(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setBrightnessMode(int mode, Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    /**
     * Calls the platform's hidden setter; where it no longer exists nothing changes.
     */
    public static void setMobileDataEnabled(boolean enabled, ConnectivityManager manager) {
        try {
            Method method = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            method.setAccessible(true);
            method.invoke(manager, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAirplaneMode(Context context, boolean on) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state", on);
        context.sendBroadcast(intent);
    }
}
