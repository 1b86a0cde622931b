/*
 * Shows incoming sensor readings as text. Sensor 1 goes to the proximity view and sensor 2 to the
 * magnetic view; any other sensor code is ignored.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.os.IBinder;

import com.selnenix.smarttoucher.smartcover.MonitListener;

class SmartCoverCallback implements MonitListener {
    final SmartCoverSettings settings;

    SmartCoverCallback(SmartCoverSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onSensorChanged(int sensor, float value) {
        if (sensor == 1) {
            settings.proximityView.setText(String.valueOf(value));
        } else if (sensor == 2) {
            settings.magneticView.setText(String.valueOf(value));
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
