/*
 * Runs page switches on the handler's thread: what 1 passes its Integer page number to the
 * scheduler's callback, and other codes are ignored.
 */
package com.selnenix.smarttoucher.toucher.ui;

import android.os.Handler;
import android.os.Message;

final class PageSwitchHandler extends Handler {

	final PageSwitchScheduler scheduler;

	PageSwitchHandler(PageSwitchScheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// msg.obj must be the Integer put there by PageSwitchScheduler.schedule.
			int pageId = (Integer) msg.obj;
			scheduler.callback.showPage(pageId);
			break;
		}
	}

}
