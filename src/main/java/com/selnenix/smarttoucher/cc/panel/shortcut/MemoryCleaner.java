/*
 * Kills background processes from a panel button and reports how much memory that freed. onClick
 * samples available memory, then kills the packages of each running process less important than a
 * service, except this app's own process. It samples memory again and shows the difference in
 * megabytes through ServiceController.showPrompt.
 */
package com.selnenix.smarttoucher.cc.panel.shortcut;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.service.ServiceController;

import java.util.List;

public class MemoryCleaner implements View.OnClickListener {

    /**
     * Returns MemoryInfo.availMem, which is in bytes.
     */
    private long getAvailableMemory(Context context, ActivityManager activityManager) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        return mi.availMem;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long oldAvailMem = getAvailableMemory(context, am);

        int currentapiVersion = Build.VERSION.SDK_INT;

        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();

        if (procList != null) {
            int listSize = procList.size();
            for (int i = 0; i < listSize; i++) {
                ActivityManager.RunningAppProcessInfo process = procList.get(i);
                String pname[] = process.pkgList;

                // A larger importance number means a less important process, so this picks
                // processes below service level. Every package hosted in a picked process is
                // killed.
                if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                        && !process.processName.equals(context.getPackageName())) {
                    for (int j = 0; j < pname.length; j++) {
                        // killBackgroundProcesses exists from API level 8 (FROYO); older releases
                        // fall back to restartPackage.
                        if (currentapiVersion >= Build.VERSION_CODES.FROYO) {
                            am.killBackgroundProcesses(pname[j]);
                        } else {
                            am.restartPackage(pname[j]);
                        }
                    }
                }
            }
        }

        long newAvailMem = getAvailableMemory(context, am);
        // Example: 300 MiB free before and 340 MiB after gives 40. Integer division truncates, and
        // a drop in free memory gives a negative number.
        long result = (newAvailMem - oldAvailMem) / (1024 * 1024);

        ServiceController.getInstance().showPrompt(
                context.getString(R.string.tools_info_cleanmemory, String.valueOf(result)));
    }

}
