/*
 * Toggles the monitor on the bound service with one button: it stops the monitor if it is running
 * and starts it otherwise, then refreshes the button. Clicks made before the service connects do
 * nothing.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.os.RemoteException;
import android.view.View;

class SmartCoverClickListener implements View.OnClickListener {
    final SmartCoverSettings settings;

    SmartCoverClickListener(SmartCoverSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        if (settings.service == null)
            return;
        
        // A RemoteException from any of these calls is swallowed, and updateServiceButton below
        // still runs.
        try {
            if (settings.service.isRunning()) {
                settings.service.stopMonitor();
            } else {
                settings.service.startMonitor();
            }
        } catch (RemoteException e) {
        }
        
        settings.updateServiceButton();
    }

}
