/*
 * Opens a clock app from a panel button. onClick scans installed system packages, and for the
 * first of four known clock packages present it starts that app through launchClockApp, which
 * shows a toast if the start fails. With none present, it tries two explicit deskclock activities
 * in turn and ignores a failure of both. The panel is hidden through ServiceController afterwards.
 */
package com.selnenix.smarttoucher.cc.panel.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Toast;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.AppInfo;
import com.selnenix.smarttoucher.cc.service.ServiceController;
import com.selnenix.smarttoucher.cc.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class ClockLauncher implements View.OnClickListener {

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

    // Accepts either "package" or "package:activity"
    private void launchClockApp(Context context, String name) {

        // Only kept in the package:activity case; the plain-package case replaces it with the
        // package manager's launch intent.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);

        String pkg = name;

        // Example: "com.google.android.deskclock" has no colon and takes the launch-intent path.
        // "a.b:a.b.Main" splits into package a.b and class a.b.Main.
        if ((pkg.indexOf(":")) == -1) {
            DebugLog.log("SYSTEM", "Intent pkg." + pkg);
            intent = context.getPackageManager().getLaunchIntentForPackage(
                    pkg);
        } else {
            // Only the first two colon-separated parts are used, so any further parts are ignored.
            String pname = pkg.split(":")[0];
            String aname = pkg.split(":")[1];
            intent.setClassName(pname, aname);
            // This path sets NEW_TASK itself; the launch-intent path uses whatever flags the
            // returned intent carries.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Any exception from the start attempt is reported with a short toast rather than thrown
        // to the caller.
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(context, context.getString(R.string.invaild_application),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();

        scanPackages(context);

        // First match wins in the listed order. These calls pass plain package names, so they
        // always take the launch-intent branch of launchClockApp.
        if (systemPackageNames.contains("com.sec.android.app.clockpackage")) {
            launchClockApp(context, "com.sec.android.app.clockpackage");
        } else if (systemPackageNames.contains("com.google.android.deskclock")) {
            launchClockApp(context, "com.google.android.deskclock");
        } else if (systemPackageNames.contains("com.htc.android.worldclock")) {
            launchClockApp(context, "com.htc.android.worldclock");
        } else if (systemPackageNames.contains("com.sonyericsson.organizer")) {
            launchClockApp(context, "com.sonyericsson.organizer");
        } else {
            Intent intent = new Intent();

            try {
                // The fallback tries DeskClock first, then DeskClockTabActivity. Unlike
                // launchClockApp, a failure here shows no toast.
                intent.setComponent(new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock"));
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                try {
                    intent.setComponent(new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClockTabActivity"));
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e2) {
                }
            }

        }
        ServiceController.getInstance().hidePanel();
    }

}
