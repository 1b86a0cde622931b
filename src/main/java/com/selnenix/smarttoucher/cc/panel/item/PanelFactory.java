/*
 * Maps tags 0 to 5 onto MemoryItem, BatteryPanel, StoragePanel, CpuItem, SmsItem and
 * MissedCallPanel, in that order. Any other tag returns null, so callers must check the result.
 */
package com.selnenix.smarttoucher.cc.panel.item;

import android.content.Context;

public class PanelFactory {

	public static BasePanel create(Context context, int tag) {
		BasePanel notification = null;
		switch (tag) {
		case 0:
			notification = new MemoryItem(context);
			break;
		case 1:
			notification = new BatteryPanel(context);
			break;
		case 2:
			notification = new StoragePanel(context);
			break;
		case 3:
			notification = new CpuItem(context);
			break;
		case 4:
			notification = new SmsItem(context);
			break;
		case 5:
			notification = new MissedCallPanel(context);
			break;

		}
		return notification;
	}
}
