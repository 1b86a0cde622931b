/*
 * After each edit, reads the field as a float and, if it is nonzero, stores it as the magnetic
 * reduce threshold in the settings' config. It then passes the same value to the settings' service
 * under "magnetic_reduce_threshold".
 */
package com.selnenix.smarttoucher.controls.settings;

import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;

class MagneticReduceWatcher implements TextWatcher {
    final SmartCoverSettings settings;
    MagneticReduceWatcher(SmartCoverSettings settings) {
        this.settings = settings;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            float value = Float.parseFloat(editable.toString());
            // Zero is ignored. Text that does not parse, such as an empty field, reaches the outer
            // catch and leaves everything as it was.
            if(value != 0) {
                settings.config.setMagneticReduceThreshold(value);
                // The config is set first, so a RemoteException leaves the config and the service
                // out of step.
                try {
                    settings.service.setThreshold("magnetic_reduce_threshold", value);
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
