package com.selnenix.smarttoucher.controlcenter.panel;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.selnenix.smarttoucher.core.ShortcutUris;
import com.selnenix.smarttoucher.cc.service.ServiceController;

class ShortcutReceiver extends BroadcastReceiver {
    final ShortcutPanel panel;

    ShortcutReceiver(ShortcutPanel localShortcutPanel) {
        panel = localShortcutPanel;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        String str2 = paramIntent.getAction();
        ContentResolver localContentResolver = panel.context.getContentResolver();
        int i = paramIntent.getIntExtra("item_position", -1);
        String str3 = "position=" + i + " AND item_type=2";
        Cursor localCursor = localContentResolver.query(ShortcutUris.controlDataUri, null, str3, null, null);
        String str5;
        int j;
        String str7;
        if (str2.equals("com.selnenix.cc.APP")) {
            ContentValues localContentValues = new ContentValues();
            String str4 = paramIntent.getStringExtra("package_name");
            str5 = paramIntent.getStringExtra("activity_name");
            j = paramIntent.getIntExtra("app_iconres", 0);
            str7 = paramIntent.getStringExtra("app_iconname");
            Intent localIntent1 = new Intent("android.intent.action.MAIN");
            localIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent1.setComponent(new ComponentName(str4, str5));
            if (j == 0) {
                localContentValues.put("icon_type", Integer.valueOf(2));
                localContentValues.put("icon", panel.getIconBytes(localIntent1));
            } else {
                localContentValues.put("icon_type", Integer.valueOf(1));
                localContentValues.put("icon_resource", Integer.valueOf(j));
                localContentValues.put("icon_name", str7);
            }
            localContentValues.put("position", Integer.valueOf(i));
            localContentValues.put("intent", localIntent1.toUri(0));
            localContentValues.put("item_type", Integer.valueOf(2));
            localContentValues.put("key", "");
            localContentValues.put("changeable", Integer.valueOf(1));
            if (localCursor != null && localCursor.getCount() > 0) {
                localCursor.moveToFirst();
                int k = localCursor.getInt(localCursor.getColumnIndexOrThrow("_id"));
                localContentResolver.update(ShortcutUris.controlDataUriForId(k, true), localContentValues, null, null);
            } else {
                localContentResolver.insert(ShortcutUris.controlDataUri, localContentValues);
            }
            localContentValues.clear();
            if (localCursor != null)
                localCursor.close();
            panel.markShortcutCustomized();
            ServiceController.getInstance().refresh();
        } else if ("com.selnenix.cc.REMOVE_APP".equals(str2)) {
            if (localCursor != null) {
                if (localCursor.getCount() > 0) {
                    localCursor.moveToFirst();
                    int k = localCursor.getInt(localCursor.getColumnIndexOrThrow("_id"));
                    localContentResolver.delete(ShortcutUris.controlDataUriForId(k, true), null, null);
                }
                localCursor.close();
            }
            panel.markShortcutCustomized();
            ServiceController.getInstance().refresh();
        } else if ("com.selnenix.cc.TOOL".equals(str2)) {
            ContentValues localContentValues = new ContentValues();

            paramIntent.getStringExtra("tool_pkgname");
            str5 = paramIntent.getStringExtra("tool_uri");
            j = paramIntent.getIntExtra("tool_iconres", -1);
            str7 = paramIntent.getStringExtra("tool_iconname");
            Intent localIntent2 = new Intent();
            if ((str5 != null) && (str5.length() > 0)) {
                localIntent2.setAction((String) panel.defaultShortcuts.get(str5));
            }

            localContentValues.put("icon_type", Integer.valueOf(1));
            localContentValues.put("icon_resource", Integer.valueOf(j));
            localContentValues.put("position", Integer.valueOf(i));
            localContentValues.put("intent", localIntent2.toUri(0));
            localContentValues.put("item_type", Integer.valueOf(2));
            localContentValues.put("changeable", Integer.valueOf(1));
            localContentValues.put("icon_name", str7);
            if (localCursor != null && localCursor.getCount() > 0) {
                localCursor.moveToFirst();
                int k = localCursor.getInt(localCursor.getColumnIndexOrThrow("_id"));
                localContentResolver.update(ShortcutUris.controlDataUriForId(k, true), localContentValues, null, null);
            } else {
                localContentResolver.insert(ShortcutUris.controlDataUri, localContentValues);
            }
            localContentValues.clear();
            if (localCursor != null)
                localCursor.close();
            panel.markShortcutCustomized();
            ServiceController.getInstance().refresh();
        }
    }
}
