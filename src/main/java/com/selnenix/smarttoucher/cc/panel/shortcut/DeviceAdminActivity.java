/*
 * Asks the user to grant device admin rights to this app's AdminReceiver by opening the system
 * add-admin screen. It closes itself as soon as that screen returns, whatever the user chose.
 */
package com.selnenix.smarttoucher.cc.panel.shortcut;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

public class DeviceAdminActivity extends Activity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes on any result code, so a refusal just closes this screen with no retry.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentName deviceAdmin = new ComponentName(this.getPackageName(), AdminReceiver.class.getName());

        Intent intent;
        try {
            intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin);

            // Request code 1 is not checked in onActivityResult.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
