/*
 * Reacts to any change under the control settings URI by re-reading the toggles_visible_order row
 * and passing its value to TogglePanel.updateToggles. A missing row or an empty value leaves the
 * toggles unchanged.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.selnenix.smarttoucher.core.SettingsUris;

class ToggleOrderObserver extends ContentObserver {

	
	final TogglePanel panel;
	
	ToggleOrderObserver(TogglePanel panel, Handler handler) {
		super(handler);
		this.panel = panel;
	}
	
	@Override
	public void onChange(boolean selfChange) {
		
		super.onChange(selfChange);
		Cursor order = panel.context.getContentResolver().query(SettingsUris.controlSettingUri, null,
				"name = ?", new String[] { "toggles_visible_order" }, null);
		
		String orderStr = "";
		// Only the first matching row is read, and the cursor is closed either way.
		if (order != null && order.moveToNext()) {
			int toggleColIdx = order.getColumnIndex("value");
			orderStr = order.getString(toggleColIdx);
		}
		if (order != null) {
			order.close();
		}
		if (!orderStr.equals("")) {
			panel.updateToggles(orderStr);
		}
	}
}
