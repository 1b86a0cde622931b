/*
 * Reacts to package install and removal broadcasts. A full removal deletes every controldata row
 * whose stored intent names a component of the removed package. Removal of the dnd package is
 * announced by a broadcast, and installing that package restarts ControlsService and sets the boot
 * flag.
 */
package com.selnenix.smarttoucher.core;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.selnenix.smarttoucher.cc.service.ControlsService;

public class UninstallAppReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String dataString = intent.getDataString();
		// Strips the package: prefix, so package:com.example.app yields com.example.app.
		String packageName = dataString.substring("package:".length());

		if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			boolean isReplace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

			// A replace, such as an update, keeps the rows.
			if (!isReplace) {
				ContentResolver cr = context.getContentResolver();
				// Matches any row whose intent names a component of this package. Every matching row
				// is deleted.
				String where = "intent LIKE ?";
				Cursor query = null;
				// For com.example.app the pattern is %component=com.example.app/%, matching
				// flattened component names; each matching row is then deleted by id with
				// notification.
				query = cr.query(ShortcutUris.controlDataUri, null, where, new String[]{"%component=" + packageName + "/%"}, null);

				if (query != null) {
					while (query.moveToNext()) {
						int id = query.getInt(query.getColumnIndexOrThrow("_id"));
						cr.delete(ShortcutUris.controlDataUriForId(id, true), null, null);
					}
					query.close();
				}

			}

			if ("com.selnenix.smarttoucher.dnd".equals(packageName)) {
				context.sendBroadcast(new Intent("uninstall.com.controlpanel.smarttoucher.dnd"));
			}
		} else if (action.equals(Intent.ACTION_PACKAGE_ADDED) && "com.selnenix.smarttoucher.dnd".equals(packageName)) {
			context.stopService(new Intent(context, ControlsService.class));
			context.startService(new Intent(context, ControlsService.class));

			context.getSharedPreferences("control_center_settings", Context.MODE_PRIVATE).edit()
					.putBoolean("settings_boot_enabled", true).commit();
		}
	}
}
