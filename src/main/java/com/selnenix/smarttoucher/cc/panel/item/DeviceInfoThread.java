package com.selnenix.smarttoucher.cc.panel.item;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread shared by the cells for their slow reads (storage, CPU). It is started on
 * first use and kept for the life of the process.
 */
public class DeviceInfoThread {
	private static Handler handler;

	public static synchronized Handler getHandler() {
		if (handler == null) {
			HandlerThread thread = new HandlerThread("DeviceInfoThread");
			thread.start();
			handler = new Handler(thread.getLooper());
		}
		return handler;
	}
}
