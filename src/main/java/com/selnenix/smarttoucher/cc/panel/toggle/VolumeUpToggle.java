/*
 * Action toggle that raises the voice-call stream by one step per tap and shows the system volume
 * UI. It uses the fixed volume-up icon and label.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.Context;
import android.media.AudioManager;

import com.selnenix.smartcontrol.R;

public class VolumeUpToggle extends VolumeToggle {

	public VolumeUpToggle(Context context) {
		super(context);	
		setDrawableFetcher(new VolumeUpDrawableFetcher(this));
	}

	@Override
	public void onNormalToggleClicked() {
		
		mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}

	@Override
	public String getToggleText() {
		return mContext.getString(R.string.toggle_volume_up);
	}

}
