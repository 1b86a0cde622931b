/*
 * Gates debug logging by category: a static map from category name to an on/off flag decides
 * whether log() forwards a message to Android's debug log. The static block registers every
 * category as off, so log() prints nothing until a flag there is set to true.
 */
package com.selnenix.smarttoucher.cc.util;

import android.util.Log;

import java.util.HashMap;

public class DebugLog
{
	private static HashMap flags = new HashMap();
	
	private static final String SMART_COVER = "SMART_COVER";
	private static final String DEBUG = "DEBUG";
	private static final String SYSTEM = "SYSTEM";
	private static final String UI = "UI";
	private static final String ACTIVITY = "ACTIVITY";
	private static final String SENSOR = "SENSOR";
	private static final String SENSOR_DATA = "SENSOR_DATA";
	private static final String IAP = "IAP";
	
	static {
		setFlag(SYSTEM, false);
		setFlag(SENSOR, false);
		setFlag(SENSOR_DATA, false);
		setFlag(UI, false);
		setFlag(ACTIVITY, false);		
		setFlag(DEBUG , false);
		setFlag(IAP, false);
	}
	
	public static void log(String type, String msg) {
		if(isEnabled(type)) {
			// The tag is the fixed prefix plus the category, e.g. type SENSOR gives tag
			// SMART_COVER:SENSOR.
			Log.d(SMART_COVER + ":" + type, msg);
		}
	}
	
	private static void setFlag(String type, boolean flag) {
		flags.put(type, flag);
	}
	
	private static boolean isEnabled(String type) {
		Boolean value = (Boolean) flags.get(type);
		// A category never passed to setFlag counts as disabled.
		return (value == null) ? false : value.booleanValue();
	}

}
