/*
 * Finishes the player scan on the thread that created this handler. Message 1 comes from
 * MusicPlayerLoader, and its obj holds the Integer index of the stored player, or -1 when no
 * player matched. Any other what value is ignored.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.os.Handler;
import android.os.Message;

/**
 * 音乐播放器列表加载完成后，在主线程刷新列表并选中默认播放器
 *
 */
class MusicControllerHandler extends Handler {

	final MusicControllerSettings activity;

	MusicControllerHandler(MusicControllerSettings activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
         /* 刷新音乐播放器列表 */
			activity.playerAdapter.notifyDataSetChanged();
         /* 得到默认音乐播放器在列表中的index */
			int index = ((Integer) message.obj).intValue();
         /* 选中默认音乐播放器 */
			activity.playerChoice.setCurrentChoice(index);
			break;

		default:
			break;
		}
	}
}
