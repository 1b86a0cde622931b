/*
 * Locks the screen from a panel button using the device policy service. Each click looks up the
 * service and this app's AdminReceiver component. If that admin is active it locks at once;
 * otherwise it opens DeviceAdminActivity to request admin rights. It then hides the panel.
 */
package com.selnenix.smarttoucher.cc.panel.shortcut;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selnenix.smarttoucher.cc.service.ServiceController;

public class LockScreenListener implements View.OnClickListener {

    Context context;
    private DevicePolicyManager devicePolicyManager;
    private ComponentName adminComponent;

    private void startAdminActivity() {
        Intent intent = new Intent(context, DeviceAdminActivity.class);
        // NEW_TASK is required because the context comes from a view and may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Locks the screen, or asks for device admin rights first
    private void lockDevice() {
        if (!devicePolicyManager.isAdminActive(adminComponent)) {
            startAdminActivity();
        } else {
            devicePolicyManager.lockNow();
        }
    }

    @Override
    public void onClick(View v) {
        context = v.getContext();
        devicePolicyManager = (DevicePolicyManager) context
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(context.getPackageName(), AdminReceiver.class.getName());
        lockDevice();
        ServiceController.getInstance().hidePanel();
    }

}
