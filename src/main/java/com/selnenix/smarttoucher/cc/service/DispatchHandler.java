package com.selnenix.smarttoucher.cc.service;

import android.os.Handler;
import android.os.Message;

/**
 * Bound to the looper of the thread that creates ServiceStateAdapter. Forwards each message code
 * to the adapter's target.
 */
final class DispatchHandler extends Handler {
	final ServiceStateAdapter owner;
	DispatchHandler(ServiceStateAdapter owner){
		super();
		this.owner=owner;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			this.owner.target.showPrompt((String) msg.obj);
			break;
		case 2:
			this.owner.target.hidePanel(msg.arg1==1);
			break;
		case 3:
			this.owner.target.showPanel(msg.arg1==1);
			break;
		case 4:
			// The brightness arrives boxed in obj as a Float. Unknown codes are ignored.
			this.owner.target.setBrightness((Float) msg.obj);
			break;
		}

	}

}
