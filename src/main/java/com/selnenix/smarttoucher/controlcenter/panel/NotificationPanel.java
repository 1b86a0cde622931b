package com.selnenix.smarttoucher.controlcenter.panel;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.SettingsUris;
import com.selnenix.smarttoucher.customcontrol.widget.NotificationLinearPager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Phone-state row: one cell per id in the stored notification_panel_order (0 memory, 1 battery,
 * 2 storage, 3 CPU, 4 unread SMS, 5 missed calls). The row is rebuilt when the settings change.
 */
public class NotificationPanel extends BasePanel {
	int[] itemOrder;
	ArrayList items = new ArrayList();
	Context panelContext;
	PanelListAdapter adapter;
	NotificationLinearPager pager;
	ContentObserver observer;

	public NotificationPanel(Context context) {
		super(context);
		this.panelContext = context;
	}

	/**
	 * The stored value reads "shown:hidden", e.g. "0,2,4,1:5,3"; only the ids before the colon are
	 * shown. Without a stored row the default row is memory, storage, SMS and battery.
	 */
	int[] loadItemOrder() {
		String order = null;
		Cursor cursor = panelContext.getContentResolver().query(SettingsUris.controlSettingUri, null,
				"name = ?", new String[] { "notification_panel_order" }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				order = cursor.getString(cursor.getColumnIndex("value"));
			}
			cursor.close();
		}
		if (order == null) {
			return new int[] { 0, 2, 4, 1 };
		}
		int colon = order.indexOf(':');
		if (colon != -1) {
			order = order.substring(0, colon);
		}
		// An empty order, as NotificationSettings also allows, shows no cell.
		if (order.length() == 0) {
			return new int[0];
		}
		String[] parts = order.split(",");
		int[] result = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			result[i] = Integer.parseInt(parts[i]);
		}
		return result;
	}

	@Override
	public View createView(Bundle savedInstanceState) {
		pager = (NotificationLinearPager) LayoutInflater.from(context).inflate(
				R.layout.control_center_notification_panel, null);
		adapter = new PanelListAdapter(this);
		itemOrder = loadItemOrder();
		items.clear();
		for (int i = 0; i < itemOrder.length; i++) {
			items.add(com.selnenix.smarttoucher.cc.panel.item.PanelFactory.create(panelContext, itemOrder[i]));
		}
		adapter.setItems(items);
		pager.setAdapter(adapter);
		// The order is kept in the settings provider, so a change there rebuilds the row.
		observer = new PanelChangeObserver(this, new PanelHandler(this));
		context.getContentResolver().registerContentObserver(SettingsUris.controlSettingUri, true, observer);
		return pager;
	}

	@Override
	public void onShow() {
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			((com.selnenix.smarttoucher.cc.panel.item.BasePanel) iter.next()).start();
		}
	}

	@Override
	public void onHide() {
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			((com.selnenix.smarttoucher.cc.panel.item.BasePanel) iter.next()).hide();
		}
	}

	@Override
	public void onRelease() {
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			((com.selnenix.smarttoucher.cc.panel.item.BasePanel) iter.next()).stop();
		}
		context.getContentResolver().unregisterContentObserver(observer);
	}
}
