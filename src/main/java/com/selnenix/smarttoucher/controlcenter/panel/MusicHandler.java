/*
 * Message 1, posted by TransportClickListener, refreshes the panel's play toggle; any other
 * message is ignored.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.os.Handler;
import android.os.Message;

class MusicHandler extends Handler
{
	final MusicPanel panel;

	MusicHandler(MusicPanel panel) {
		this.panel = panel;
	}

	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			return;
		case 1:
			this.panel.updateToggle();
		}
	}
}
