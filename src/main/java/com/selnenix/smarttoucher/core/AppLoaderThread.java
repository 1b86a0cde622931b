/*
 * Loads every launcher activity on a background thread, fills the activity's apps list with one
 * AppInfo per match, builds the list adapter, and signals the activity's handler with message 1 so
 * the UI is updated there.
 */
package com.selnenix.smarttoucher.core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

class AppLoaderThread extends Thread {
    final ShowAppActivity activity;

    AppLoaderThread(ShowAppActivity showAppActivity) {
        activity = showAppActivity;
    }

    @Override
    public void run() {
        super.run();
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        // With a null result no adapter is built and no message is sent.
        if (activities != null) {
            for (ResolveInfo resolveInfo : activities) {
                // Each entry is created in the shared activity.appInfo field before being
                // appended, so after the loop that field holds the last app.
                activity.appInfo = new AppInfo();
                activity.appInfo.label = resolveInfo.loadLabel(packageManager).toString();
                activity.appInfo.packageName = resolveInfo.activityInfo.packageName;
                activity.appInfo.activityName = resolveInfo.activityInfo.name;
                activity.appInfo.icon = resolveInfo.loadIcon(packageManager);
                activity.apps.add(activity.appInfo);
            }
            activity.appAdapter = new AppListAdapter(activity, activity.apps);
            activity.handler.sendEmptyMessage(1);
        }
    }
}
