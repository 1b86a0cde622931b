/*
 * Keeps DisturbSetting in step with preference changes, reached through its package-private
 * fields. A change to time_start or time_end reloads the snapshot and, when quiet hours are on,
 * turns enable mode on if it is off and now is inside the period, or off if it is on and now is
 * outside. A change to enable_mode mirrors the stored flag onto the manual toggle.
 */
package com.selnenix.smarttoucher.dnd;

import android.util.Log;

import com.selnenix.smarttoucher.dnd.listener.PrefChangeListener;

final class SettingChangeListener extends PrefChangeListener {
	final DisturbSetting  setting;

	SettingChangeListener(DisturbSetting setting) {
		super();
		this.setting = setting;
	}

	@Override
	public void onKeyChanged(String key) {
		if("time_start".equals(key) || "time_end".equals(key)){
        	Log.i("disturb", "actionWhenChanged()----");
        	setting.settings.load(setting);
        	if(!setting.settings.enabled && setting.settings.quietTimeSet && DisturbHelper.isInQuietPeriod(setting.settings.timeStart, setting.settings.timeEnd)){
        		Log.i("disturb", "cur time is InQuietHours ,so show the moon .");
        		DisturbSetting.showQuietNotification(setting,setting.notificationManager,true);
        		DisturbHelper.saveEnableMode(setting,true);
        	}else if(setting.settings.enabled && setting.settings.quietTimeSet && !DisturbHelper.isInQuietPeriod(setting.settings.timeStart, setting.settings.timeEnd)){
        		Log.i("disturb", "cur time is not InQuietHours ,so hide the moon .");
        		DisturbSetting.showQuietNotification(setting,setting.notificationManager,false);
        		DisturbHelper.saveEnableMode(setting,false);
        	}
        } else if("enable_mode".equals(key)){
    		setting.settings.enabled = setting.prefs.getBoolean("enable_mode", false);
    		// Comparing first avoids setChecked and notifyModeChanged when the toggle already
    		// shows the stored value, for example after the user's own tap.
    		if(setting.manualControlToggle.isChecked() != setting.settings.enabled){
    			setting.manualControlToggle.setChecked(setting.settings.enabled);
    			DisturbHelper.notifyModeChanged(setting, setting.settings.enabled);
    		}
    	}
	}
}
