/*
 * Applies a favourite-slot broadcast to the shortcut provider's table, then has the owning
 * FavoritesPanel reload. Rows are matched by item_type 3 plus the slot number from the
 * item_position extra. The remove action deletes the matched rows. Any other action builds a row
 * from the intent and updates, inserting only when nothing matched, and every action other than
 * APP is stored as a tool.
 */
package com.selnenix.smarttoucher.toucher.panels;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.selnenix.smarttoucher.core.ShortcutUris;

/**
 * Writes the picker's choice for a favourite slot: APP and TOOL replace or add the slot's row,
 * REMOVE_APP deletes it. The page is reloaded afterwards.
 */
class FavoritesReceiver extends BroadcastReceiver {

	final FavoritesPanel panel;

	FavoritesReceiver(FavoritesPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		String action = intent.getAction();
		ContentResolver resolver = panel.context.getContentResolver();
		String where = "item_type=3 AND position=?";
		// A missing item_position extra becomes -1, so the filter then targets position -1.
		String[] args = { String.valueOf(intent.getIntExtra("item_position", -1)) };
		if ("com.selnenix.touch.REMOVE_APP".equals(action)) {
			resolver.delete(ShortcutUris.controlDataUri, where, args);
		} else {
			ContentValues values = new ContentValues();
			values.put("item_type", Integer.valueOf(3));
			values.put("position", Integer.valueOf(intent.getIntExtra("item_position", -1)));
			if ("com.selnenix.touch.APP".equals(action)) {
				Intent app = new Intent(Intent.ACTION_MAIN);
				app.setComponent(new ComponentName(intent.getStringExtra("package_name"),
						intent.getStringExtra("activity_name")));
				app.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The launch intent, with its component and NEW_TASK flag, is kept as a URI
				// string.
				values.put("intent", app.toUri(0));
				values.put("key", "");
				// 0 keeps the app's own icon
				values.put("icon_resource", Integer.valueOf(intent.getIntExtra("app_iconres", 0)));
			} else {
				values.put("intent", "");
				values.put("key", intent.getStringExtra("tool_uri"));
				values.put("icon_resource", Integer.valueOf(intent.getIntExtra("tool_iconres", 0)));
			}
			// update returns the number of matched rows; 0 means the slot had none, so one is
			// inserted, and a filled slot is rewritten in place instead of gaining a second row.
			if (resolver.update(ShortcutUris.controlDataUri, values, where, args) == 0) {
				resolver.insert(ShortcutUris.controlDataUri, values);
			}
		}
		panel.loadFavorites();
	}

}
