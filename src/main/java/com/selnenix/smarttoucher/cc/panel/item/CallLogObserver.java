/*
 * Refreshes a missed-call panel's badge whenever the call log changes, by counting new missed
 * calls again and writing the number into the panel's view.
 */
package com.selnenix.smarttoucher.cc.panel.item;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog.Calls;

class CallLogObserver extends ContentObserver
{

	final MissedCallPanel owner;

	public CallLogObserver(MissedCallPanel owner, Handler handler,
			Context context)
	{
		// The handler decides which thread onChange runs on; the panel passes one created on its
		// constructing thread.
		super(handler);
		this.owner = owner;
		// Overwrites the panel's context with the one given here.
		this.owner.context = context;
	}

	@Override
	public boolean deliverSelfNotifications()
	{
		return super.deliverSelfNotifications();
	}

	@Override
	public void onChange(boolean selfChange)
	{
		super.onChange(selfChange);
		// Same filter as missedCallCount; no cursor shows 0.
		Cursor c = owner.context.getContentResolver().query(Calls.CONTENT_URI,
				null, Calls.TYPE + " = " + Calls.MISSED_TYPE + " and " + Calls.NEW + "= 1", null, null);

		if (c != null)
		{
			this.owner.view.setNotifyText(String.valueOf(c.getCount()));
			c.close();
		} else
		{
			this.owner.view.setNotifyText(String.valueOf(0));
		}

	}
}
