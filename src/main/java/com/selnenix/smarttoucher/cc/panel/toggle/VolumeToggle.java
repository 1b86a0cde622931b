/*
 * Shared base for the volume action toggles. It fetches the AudioManager once for subclasses and
 * opens sound settings on a long press. It registers nothing, so release() has nothing to undo.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public abstract class VolumeToggle extends NormalToggle {
	protected AudioManager mAudioManager;
	public VolumeToggle(Context context) {
		super(context);
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}


	@Override
	public void onLongClick() {
		Intent intent = new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);						
		mContext.startActivity(intent);
		
	}

	@Override
	public void release() {
	}

}
