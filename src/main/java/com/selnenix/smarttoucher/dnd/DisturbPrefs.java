/*
 * Holds a snapshot of the do-not-disturb settings: load fills the public fields from the
 * package-named shared preferences, so the values stay fixed until load is called again.
 */
package com.selnenix.smarttoucher.dnd;

import android.content.Context;
import android.content.SharedPreferences;

public class DisturbPrefs {
	public SharedPreferences prefs;
	
	public boolean enabled;
	public String timeStart;
	public String timeEnd;
	public String incallAllow;
	public boolean quietTimeSet;
	public String silentMode;
	public String incallMode;
	public boolean repeatedInCall;
	
	public void load(Context context){
		// The preferences object is fetched on the first load only and reused afterwards; the
		// defaults below match those AllowIncallGroupSet and SilentTimeSet use.
		if(prefs == null)prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_MULTI_PROCESS);
		enabled = prefs.getBoolean("enable_mode", false);
		quietTimeSet = prefs.getBoolean("time_set", false);
		timeStart = prefs.getString("time_start", "22:00");
		timeEnd = prefs.getString("time_end", "7:00");
		incallAllow = prefs.getString("incall_allow", "none");
		repeatedInCall = prefs.getBoolean("repeated_incall", true);
		silentMode = prefs.getString("silent_mode", "allways");
		incallMode = prefs.getString("incall_mode", "incall_mode_endcall");
	}
}
