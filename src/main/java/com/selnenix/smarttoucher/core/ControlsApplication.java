/*
 * Application subclass that, at process start, stores itself in a static field and records in the
 * static ready flag whether DeviceUtils reports billing installed.
 */
package com.selnenix.smarttoucher.core;

import android.app.Application;

import com.selnenix.smarttoucher.cc.util.DeviceUtils;

public class ControlsApplication extends Application {
	public static boolean ready = false;
	private static ControlsApplication instance = null;

	private static synchronized void setInstance(ControlsApplication instance) {
		ControlsApplication.instance = instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		setInstance(this);
		ready = DeviceUtils.isBillingInstalled(this);
	}
}
