/*
 * Rereads the system screen-off timeout whenever the observed setting changes and passes it to the
 * toggle's setTimeout.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class ScreenTimeoutObserver extends ContentObserver {
    final ScreenTimeoutToggle toggle;

    ScreenTimeoutObserver(final ScreenTimeoutToggle screenTimeoutToggle, Handler handler) {
        super(handler);
        this.toggle = screenTimeoutToggle;
    }

    @Override
    public void onChange(final boolean selfChange) {
        super.onChange(selfChange);
        int screentime;

        try {
            screentime = Settings.System.getInt(this.toggle.mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (final Settings.SettingNotFoundException e) {
            e.printStackTrace();
            screentime = 0;
        }
        this.toggle.setTimeout(screentime);
    }
}
