package com.selnenix.smarttoucher.cc.panel.item;

import android.database.ContentObserver;
import android.os.Handler;

class SmsObserver extends ContentObserver {
	final SmsItem owner;

	SmsObserver(SmsItem owner, Handler handler) {
		super(handler);
		this.owner = owner;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		owner.view.setNotifyText(owner.unreadCount() + "");
	}
}
