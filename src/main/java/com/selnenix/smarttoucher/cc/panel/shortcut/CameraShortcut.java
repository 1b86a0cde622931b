/*
 * Opens a camera app from a panel button. onClick scans installed system packages and picks the
 * first match from a fixed order of known camera packages. It hands that package and activity to
 * launchCamera, which tries up to three explicit components in turn and gives up silently if all
 * fail. The panel is then hidden through ServiceController whatever the outcome.
 */
package com.selnenix.smarttoucher.cc.panel.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.view.View;

import com.selnenix.smarttoucher.core.AppInfo;
import com.selnenix.smarttoucher.cc.service.ServiceController;

import java.util.ArrayList;
import java.util.List;

public class CameraShortcut implements View.OnClickListener {

    /**
     * Any handle held here is released before launching, because the Camera API lets only one
     * client hold the device at a time.
     */
    private Camera camera;

    ArrayList systemPackageNames = new ArrayList();
    private PackageInfo packageInfo;
    private AppInfo appInfo;

    // Collects the package names of installed system apps
    private void scanPackages(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            packageInfo = packages.get(i);
            appInfo = new AppInfo();
            appInfo.label = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            appInfo.packageName = packageInfo.packageName;
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                systemPackageNames.add(appInfo.packageName);
            }
        }
    }

    /**
     * Attempts run in this order: the given component, then gallery3d's CameraLauncher, then the
     * given package with com.android.camera.Camera. Each failure falls through to the next, and a
     * failure of the last is ignored.
     */
    private void launchCamera(Context context, String name, String activityName) {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        Intent intent = new Intent();
        // For com.android.camera the passed activity is replaced by CameraEntry, so
        // com.android.camera.Camera is only reached by the third attempt.
        if (name.equals("com.android.camera")) {
            activityName = "com.android.camera.CameraEntry";
        }

        try {
            intent.setComponent(new ComponentName(name, activityName));
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                // The same Intent is reused, and setComponent overwrites the component from the
                // failed attempt.
                intent.setComponent(new ComponentName("com.android.gallery3d", "com.android.camera.CameraLauncher"));
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e1) {
                try {
                    intent.setComponent(new ComponentName(name, "com.android.camera.Camera"));
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e2) {
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();

        scanPackages(context);

        // Checks run in this order and the first package present wins. With none present, the
        // plain com.android.camera package is used.
        if (systemPackageNames.contains("com.sec.android.app.camera")) {
            launchCamera(context, "com.sec.android.app.camera", "com.sec.android.app.camera.Camera");
        } else if (systemPackageNames.contains("com.google.android.gallery3d")) {
            launchCamera(context, "com.google.android.gallery3d", "com.android.camera.CameraLauncher");
        } else if (systemPackageNames.contains("com.sonyericsson.android.camera")) {
            launchCamera(context, "com.sonyericsson.android.camera", "com.sonyericsson.android.camera.CameraActivity");
        } else if (systemPackageNames.contains("com.miui.camera")) {
            launchCamera(context, "com.miui.camera", "com.miui.camera.Camera");
        } else {
            launchCamera(context, "com.android.camera", "com.android.camera.Camera");
        }
        ServiceController.getInstance().hidePanel();
    }

}
