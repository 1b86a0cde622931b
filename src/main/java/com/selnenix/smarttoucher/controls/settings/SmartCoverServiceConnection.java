/*
 * Keeps SmartCoverSettings.service in step with the binding: it is set from the binder on connect
 * and cleared on disconnect, and the button is refreshed after each change. The click listener
 * checks service for null before using it.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selnenix.smarttoucher.smartcover.MainServiceStub;

class SmartCoverServiceConnection implements ServiceConnection {
    final SmartCoverSettings settings;

    SmartCoverServiceConnection(SmartCoverSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        settings.service = MainServiceStub.asInterface(service);
        settings.updateServiceButton();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        settings.service = null;
        settings.updateServiceButton();
    }

}
