/*
 * A Handler bound to a NotificationPanel whose handleMessage ignores every message.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.os.Handler;
import android.os.Message;

class PanelHandler extends Handler{
	
	final NotificationPanel owner;

	PanelHandler(NotificationPanel owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
	}
	
}
