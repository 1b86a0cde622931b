/*
 * After each edit, reads the field as a float and, if it is nonzero, stores it as the proximity
 * minimum in the settings' config. It then passes the same value to the settings' service under
 * "proximity_min".
 */
package com.selnenix.smarttoucher.controls.settings;

import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;

class ProximityMinWatcher implements TextWatcher {
    final SmartCoverSettings settings;
    ProximityMinWatcher(SmartCoverSettings settings) {
        this.settings = settings;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            float value = Float.parseFloat(editable.toString());
            // Zero is ignored. Unparsable or empty text falls into the outer catch and changes
            // nothing.
            if(value != 0) {
                settings.config.setProximityMin(value);
                // The config is written before the remote call, so a RemoteException does not roll
                // it back.
                try {
                    settings.service.setThreshold("proximity_min", value);
                } catch (RemoteException e) {
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }
}
