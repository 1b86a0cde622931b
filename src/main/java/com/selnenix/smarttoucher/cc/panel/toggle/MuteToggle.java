package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.provider.Settings;

/**
 * Checked while the ringer is silent; a tap switches the ringer between silent and normal.
 */
public class MuteToggle extends OnOffToggle {

	AudioManager mAudioManager;
	private BroadcastReceiver mRingerReceiver;

	public MuteToggle(Context context) {
		super(context);
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		mRingerReceiver = new RingerModeReceiver(this);
		mContext.registerReceiver(mRingerReceiver, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
		setChecked(mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
		setDrawableFetcher(new MuteIconFetcher(this));
	}

	@Override
	public String getToggleText(boolean isOn) {
		return null;
	}

	@Override
	public String getToggleInfo(boolean isOn) {
		return null;
	}

	@Override
	public void onChecked(boolean isOn) {
		mAudioManager.setRingerMode(isOn ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL);
	}

	@Override
	public void onLongClick() {
		Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * Unregistered in recycle only; a second call would throw IllegalArgumentException.
	 */
	@Override
	public void recycle() {
		super.recycle();
		mContext.unregisterReceiver(mRingerReceiver);
	}

	@Override
	public void release() {
	}
}
