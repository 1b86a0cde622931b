package com.selnenix.smarttoucher.toucher.ui;

import android.os.Handler;
import android.os.Message;

final class TimeoutHandler extends Handler {

	final TimeoutScheduler scheduler;

	TimeoutHandler(TimeoutScheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// msg.obj must be the Integer put there by TimeoutScheduler.schedule.
			int pageId = (Integer) msg.obj;
			scheduler.callback.showPage(pageId);
			break;
		}
	}

}
