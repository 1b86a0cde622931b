/*
 * Turns clicks on previous, next and the play toggle into media key codes and sends them through
 * MusicPanel.sendMediaButton. It then schedules a single toggle refresh one second later.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.service.ServiceController;

// 上一首、下一首、播放/暂停
final class TransportClickListener implements View.OnClickListener {
	final MusicPanel panel;

	TransportClickListener(MusicPanel musicPanel) {
		this.panel = musicPanel;
	}

	public void onClick(View v) {
		if (ServiceController.getInstance().isClickEnabled()) {
			int keycode;
			switch (v.getId()) {
			case R.id.previous:
				keycode = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
				break;
			case R.id.next:
				keycode = KeyEvent.KEYCODE_MEDIA_NEXT;
				break;
			case R.id.playToggle:
				// PLAY_PAUSE is chosen only when keys can go through the controller; otherwise the
				// headset hook key is broadcast to the player's receiver.
				if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (this.panel.remoteRegistered)) {
					keycode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
				} else {
					keycode = KeyEvent.KEYCODE_HEADSETHOOK;
				}
				break;
			// Any other view id is treated as next.
			default:
				keycode = KeyEvent.KEYCODE_MEDIA_NEXT;
				break;
			}
			this.panel.sendMediaButton(keycode);
			// Removing pending refreshes first means rapid clicks produce one refresh, one second
			// after the last click.
			this.panel.handler.removeMessages(1);
			this.panel.handler.sendMessageDelayed(this.panel.handler.obtainMessage(1), 1000L);
		}
	}
}
