/*
 * Resets the custom shortcuts when the dialog button is clicked, whatever the value of which. It
 * first deletes every shortcut row whose item_type is 2, then deletes the shortcut_customized
 * settings row. Only after that does it reload the page's default items and refresh the reset
 * item. Last it restarts ControlsService and dismisses the dialog.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.selnenix.smarttoucher.core.SettingsUris;
import com.selnenix.smarttoucher.core.ShortcutUris;
import com.selnenix.smarttoucher.cc.service.ControlsService;

/**
 * 确认重置快捷应用的对话框的点击响应类
 *
 */
class ResetShortcutsClickListener implements android.content.DialogInterface.OnClickListener {

	final ShortcutAppSettings activity;
	
	ResetShortcutsClickListener(ShortcutAppSettings activity){
		super();
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		
		boolean del = false;
		int n;
		
		// 删除所有item_type=2的Shortcut
		ContentResolver cr = activity.getContentResolver();
		// Only the ids are read from this cursor; each row is then deleted through its own id URI.
		Cursor cursor = cr.query(ShortcutUris.controlDataUri, null, "item_type=2", null, null);
		if (cursor != null) {
			n = cursor.getCount();
			if (n > 0) {
				cursor.moveToFirst();
				int m = 0;
				// m caps the loop at the count read before any deletion.
				do{
					m++;
					long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
					Uri uri = ShortcutUris.controlDataUriForId(id, false);
					cr.delete(uri, null, null);
				}while (cursor.moveToNext()&& m < n);
			}
			cursor.close();
		}
      
      // 删除设置项"shortcut_customized"
		cursor = cr.query(SettingsUris.controlSettingUri, null, null, null, null);
		// All settings rows are fetched and filtered by name here. The loop stops after the first
		// shortcut_customized row is deleted.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
				if (name.equals("shortcut_customized")) {
					Uri uri = SettingsUris.controlSettingUriForId(
						cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
						true);
					cr.delete(uri, null, null);
					del = true;
				}
			} while (cursor.moveToNext() && !del);
		}
		if(cursor != null)
		{
			cursor.close();
		}
      
      // 刷新页面
		activity.loadDefaultItems();
		// These run after both deletions, so the reloaded items and the reset item's state reflect
		// the reset.
		activity.resetItem.updateState(activity, activity.isShortcutCustomized());
      
      // 重启Service
		activity.stopService(new Intent(activity, ControlsService.class));
		activity.startService(new Intent(activity, ControlsService.class));
		dialog.dismiss();
	}
}
