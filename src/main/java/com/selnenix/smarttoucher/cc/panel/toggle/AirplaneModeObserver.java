/*
 * Keeps the airplane-mode toggle in step with the system: on each content change it rereads
 * Settings.Global.AIRPLANE_MODE_ON and checks the toggle only when the value is 1.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class AirplaneModeObserver extends ContentObserver {
    final AirPlaneToggle toggle;

    AirplaneModeObserver(final AirPlaneToggle airPlaneToggle, Handler handler) {
        super(handler);
        this.toggle = airPlaneToggle;
    }

    @Override
    public void onChange(final boolean selfChange) {
        super.onChange(selfChange);
        // A missing setting throws; the exception is only logged, and the toggle keeps its
        // previous state.
        try {
            toggle.setChecked((Settings.Global.getInt(toggle.mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON)) == 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
