/*
 * Opens the system settings screen when its button is clicked. The panel is hidden only after the
 * activity starts; if starting throws, the exception is swallowed and the panel stays open.
 */
package com.selnenix.smarttoucher.cc.panel.shortcut;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.selnenix.smarttoucher.cc.service.ServiceController;

public class SettingsLauncher implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            v.getContext().startActivity(intent);
            ServiceController.getInstance().hidePanel();
        } catch (Exception e) {
        }

    }

}
