package com.selnenix.smarttoucher.cc.panel.item;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selnenix.smartcontrol.R;

/**
 * Unread SMS cell: the count of inbox messages with read = 0, kept current by an observer while
 * started. With no cursor the count is 0.
 */
public class SmsItem extends BasePanel {
	static final Uri INBOX_URI = Uri.parse("content://sms/inbox");
	PanelView view;
	private boolean observing = false;
	private ContentObserver observer = new SmsObserver(this, new Handler());

	public SmsItem(Context context) {
		super(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		view = new PanelView(context);
		view.setLayoutParams(lp);
		view.setProgressTextBarText(context.getResources().getString(
				R.string.notification_sms));
		// The bar is always full because this cell shows a count, not a proportion.
		view.getProgressTextBar().setCurrent(100);
		view.setNotifyText(unreadCount() + "");
	}

	int unreadCount() {
		int count = 0;
		Cursor c = context.getContentResolver().query(INBOX_URI, null, "read = 0", null, null);
		if (c != null) {
			count = c.getCount();
			c.close();
		}
		return count;
	}

	@Override
	public void start() {
		if (!observing) {
			// Refreshes first, because changes made while unregistered were not observed.
			view.setNotifyText(unreadCount() + "");
			context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, observer);
			observing = true;
		}
	}

	@Override
	public void pause() {
		stop();
	}

	@Override
	public void stop() {
		if (observing) {
			context.getContentResolver().unregisterContentObserver(observer);
			observing = false;
		}
	}

	@Override
	public PanelView getView() {
		return view;
	}
}
