/*
 * Frees memory by killing background processes whose importance is below service level. It then
 * shows a toast with how many megabytes of available memory were gained.
 */
package com.selnenix.smarttoucher.toucher.action;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.selnenix.smartcontrol.R;

import java.util.List;

public class MemoryCleanAction implements ToucherAction {

	/**
	 * 获取可用内存
	 * 
	 * @return 可用内存大小
	 */
	long getAvailableMemory(Context context, ActivityManager am) {
		// 创建一个MemoryInfo对象
		MemoryInfo memoryInfo = new MemoryInfo();
		// 给MemoryInfo对象赋值
		am.getMemoryInfo(memoryInfo);
		// Available memory in bytes, as reported by the activity manager.
		return memoryInfo.availMem;
	}

	@Override
	public void apply(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		long oldMem = getAvailableMemory(context, am);
		int sdkVersion = Build.VERSION.SDK_INT;
		// 获得系统里正在运行的所有进程
		List<RunningAppProcessInfo> runningAppProcesses = am
				.getRunningAppProcesses();
		// getRunningAppProcesses can return null; then nothing is killed, but the toast still
		// shows.
		if (runningAppProcesses != null) {
			int number = runningAppProcesses.size();
			for (int i = 0; i < number; i++) {
				RunningAppProcessInfo appProcessInfo = runningAppProcesses
						.get(i);
				// 进程中运行的包
				String[] pkgList = appProcessInfo.pkgList;
				int importance = appProcessInfo.importance;
				// 进程重要性低于服务时 killbackground
				if (importance > RunningAppProcessInfo.IMPORTANCE_SERVICE) {
					// Larger importance values mean less important processes, so every package in
					// each cached or background process is targeted.
					for (int j = 0; j < pkgList.length; j++) {
						// killBackgroundProcesses came with API level 8 (Android 2.2).
						if(sdkVersion>=Build.VERSION_CODES.FROYO){
							am.killBackgroundProcesses(pkgList[j]);
						}else{
							am.restartPackage(pkgList[j]);
						}

					}
				}

			}
		}
		// The difference in bytes becomes whole megabytes by integer division, so a gain of
		// 52428800 bytes gives 50, and a drop gives a negative number.
		long freeMem = (getAvailableMemory(context, am) - oldMem) / (1024 * 1024);
		Toast.makeText(context, context.getString(R.string.tools_info_cleanmemory, String.valueOf(freeMem)),
				Toast.LENGTH_SHORT).show();

	}

}
