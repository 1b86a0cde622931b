/*
 * On/off toggle for vibration, driven by two inputs: the vibrate-when-ringing flag (a system
 * setting from API 16, AudioManager vibrate settings before that) and the ringer mode. The
 * constructor subscribes to changes, through a content observer or a broadcast receiver depending
 * on sysVersion, then reads the current state. System changes come back through
 * updateVibrateState(). release() undoes the same subscription, chosen by the same version test.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.util.DebugLog;

public class VibrationToggle extends OnOffToggle {

	/**
	 * Static, so all instances share whichever manager the latest constructor assigned.
	 */
	public static AudioManager mAudioManager;
	public VibrationToggle(Context context) {
		super(context);
		Uri uri;
		// Assigned before updateVibrateState() below reads it. onChecked() also depends on it.
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		// SDK holds the API level as a string, such as "16", so it is parsed before being compared
		// with JELLY_BEAN.
		sysVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
		// From API 16 the vibrate-when-ringing state is a system setting; older versions broadcast changes
		if (sysVersion >= Build.VERSION_CODES.JELLY_BEAN) {
			uri = Settings.System.getUriFor(Settings.System.VIBRATE_WHEN_RINGING);
			mContext.getContentResolver().registerContentObserver(uri, false,
					mVibrateObserver);
		} else {
			IntentFilter filter = new IntentFilter();
			filter.addAction(AudioManager.VIBRATE_SETTING_CHANGED_ACTION);
			mContext.registerReceiver(mVibrateReceiver, filter);
		}
		// Seeds the checked state before the first draw. This needs mAudioManager and sysVersion,
		// both assigned above.
		updateVibrateState();
		setDrawableFetcher(new VibrationDrawableFetcher(this));
	}

	@Override
	public String getToggleText(boolean state) {
		return state ? mContext.getString(R.string.toggle_vibrate_on)
				: mContext.getString(R.string.toggle_vibrate_off);
	}
	
	@Override
	public String getToggleInfo(boolean state) {
		return state ? mContext.getString(R.string.vibrate) + mContext.getString(R.string.open) 
				: mContext.getString(R.string.vibrate)+mContext.getString(R.string.close);
	}
	
	@Override
	public void onChecked(boolean isChecked) {
		int audioMode = mAudioManager.getRingerMode();
		DebugLog.log("UI", "Vibration onChecked isChecked: "+isChecked
								+" audio mode: "+audioMode);
		// Turning on also moves a silent ringer to vibrate. Normal mode is left as it is.
		if (isChecked) {
			if (sysVersion >= Build.VERSION_CODES.JELLY_BEAN) {
				// Writing a system setting throws when the app lacks permission to change it; the
				// failure is only logged, and the ringer step below still runs.
				try {
					Settings.System.putInt(mContext.getContentResolver(),
							Settings.System.VIBRATE_WHEN_RINGING, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
				mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
								AudioManager.VIBRATE_SETTING_ON);
			}
			if (audioMode == AudioManager.RINGER_MODE_SILENT) {
				mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			}
		} else {
			if (sysVersion >= Build.VERSION_CODES.JELLY_BEAN) {
				try {
					Settings.System.putInt(mContext.getContentResolver(),
							Settings.System.VIBRATE_WHEN_RINGING, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
				mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
								AudioManager.VIBRATE_SETTING_OFF);
			}

			// The mirror of the enabling branch: a vibrate ringer drops to silent, and normal mode
			// stays.
			if (audioMode == AudioManager.RINGER_MODE_VIBRATE) {
				mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}
		}
	}

	/**
	 * Field initializers run before the constructor body, so both listeners already exist when the
	 * constructor registers one of them.
	 */
	private BroadcastReceiver mVibrateReceiver = new VibrateSettingReceiver(this);
	

	/**
	 * Handler() binds to the constructing thread's Looper, so the toggle must be built on a thread
	 * that has one; change callbacks run there.
	 */
	ContentObserver mVibrateObserver = new VibrateSettingObserver(this, new Handler());
	int isVibrateOn;
	int sysVersion;
	/**
	 * The toggle is checked if either input says vibrate. Example: VIBRATE_WHEN_RINGING 0 with the
	 * ringer in vibrate mode still gives true. On API 16 and later, a failed read is logged and
	 * the checked state is left unchanged.
	 */
	public void updateVibrateState() {
		boolean mode = false;
		int audioMode = mAudioManager.getRingerMode();
		if (sysVersion >= Build.VERSION_CODES.JELLY_BEAN) {
			try {
				int vibrateWhenRingValue = Settings.System.getInt(
						mContext.getContentResolver(),
						Settings.System.VIBRATE_WHEN_RINGING);
				mode = (vibrateWhenRingValue ==1) || (audioMode == AudioManager.RINGER_MODE_VIBRATE);
				setChecked(mode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			int vibrateSetting = mAudioManager
					.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
			mode = (vibrateSetting == AudioManager.VIBRATE_SETTING_ON)
					|| (audioMode == AudioManager.RINGER_MODE_VIBRATE);
			setChecked(mode);
		}
	}

	@Override
	public void onLongClick() {
		Intent intent = new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS);
		// NEW_TASK lets the settings screen start from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);						
		mContext.startActivity(intent);
	}

	@Override
	public void release() {
		// Removes only the listener the constructor registered. A second call to
		// unregisterReceiver throws, so this should run once.
		if (sysVersion >= Build.VERSION_CODES.JELLY_BEAN) {
			mContext.getContentResolver().unregisterContentObserver(mVibrateObserver);
		}else {
			mContext.unregisterReceiver(mVibrateReceiver);
		}
	}

}
