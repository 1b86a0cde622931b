/*
 * Opens a calculator from a panel button. On each click it scans installed packages for those
 * flagged as system apps. It starts a specific calculator activity when
 * com.sec.android.app.popupcalculator is among them, and the com.android.calculator2 component
 * otherwise. Then it asks ServiceController to hide the panel. Launch failures are swallowed, so
 * the panel hides whether or not anything opened.
 */
package com.selnenix.smarttoucher.cc.panel.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.selnenix.smarttoucher.core.AppInfo;
import com.selnenix.smarttoucher.cc.service.ServiceController;

import java.util.ArrayList;
import java.util.List;

public class CalculatorLauncher implements View.OnClickListener {

    /**
     * Package names of system apps gathered by scanPackages. onClick only calls contains() on it,
     * and it is kept for the listener's lifetime.
     */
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
            // FLAG_SYSTEM is a single bit in flags, so a nonzero AND marks the package as a system
            // app.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                systemPackageNames.add(appInfo.packageName);
            }
        }
    }

    private void launchCalculator(Context context, String name, String activityName) {
        Intent intent = new Intent();

        try {
            intent.setComponent(new ComponentName(name, activityName));
            intent.setAction(Intent.ACTION_VIEW);
            // startActivity from a context that is not an activity requires NEW_TASK, and the
            // view's context may be one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        scanPackages(context);
        // Example: if the scan found com.sec.android.app.popupcalculator, that package's
        // Calculator activity is started. On a device without it,
        // com.android.calculator2.Calculator is tried instead.
        if (systemPackageNames.contains("com.sec.android.app.popupcalculator")) {
            launchCalculator(context, "com.sec.android.app.popupcalculator",
                    "com.sec.android.app.popupcalculator.Calculator");
        } else {
            launchCalculator(context, "com.android.calculator2", "com.android.calculator2.Calculator");
        }
        ServiceController.getInstance().hidePanel();
    }

}
