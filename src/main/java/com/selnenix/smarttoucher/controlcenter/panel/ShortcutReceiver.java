/*
 * Handles the three control-center broadcasts that edit one shortcut slot, addressed by the
 * item_position extra. An app or tool broadcast writes a row of item_type 2 at that position,
 * updating the row found there or inserting one if none exists. A removal deletes the row found
 * there. After each change it calls the panel's markShortcutCustomized and asks ServiceController
 * to show the panel; the rows written here are the ones ShortcutPanel.refreshPanel reads.
 */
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

    ShortcutReceiver(ShortcutPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ContentResolver localContentResolver = panel.context.getContentResolver();
        // Without the extra, position is -1, and the selection then looks for position=-1.
        int position = intent.getIntExtra("item_position", -1);
        String selection = "position=" + position + " AND item_type=2";
        // Finds the row currently in that slot, if any; all three actions share this lookup.
        Cursor localCursor = localContentResolver.query(ShortcutUris.controlDataUri, null, selection, null, null);
        String target;
        int iconResource;
        String iconName;
        if (action.equals("com.selnenix.cc.APP")) {
            ContentValues localContentValues = new ContentValues();
            String packageName = intent.getStringExtra("package_name");
            target = intent.getStringExtra("activity_name");
            iconResource = intent.getIntExtra("app_iconres", 0);
            iconName = intent.getStringExtra("app_iconname");
            Intent appIntent = new Intent("android.intent.action.MAIN");
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appIntent.setComponent(new ComponentName(packageName, target));
            // An app with no icon resource gets its launcher icon rendered to PNG bytes (icon_type
            // 2). Otherwise the resource id and name are stored (icon_type 1), and no bitmap is
            // built.
            if (iconResource == 0) {
                localContentValues.put("icon_type", Integer.valueOf(2));
                localContentValues.put("icon", panel.getIconBytes(appIntent));
            } else {
                localContentValues.put("icon_type", Integer.valueOf(1));
                localContentValues.put("icon_resource", Integer.valueOf(iconResource));
                localContentValues.put("icon_name", iconName);
            }
            localContentValues.put("position", Integer.valueOf(position));
            localContentValues.put("intent", appIntent.toUri(0));
            localContentValues.put("item_type", Integer.valueOf(2));
            localContentValues.put("key", "");
            localContentValues.put("changeable", Integer.valueOf(1));
            // Updating by _id keeps one row per position when an app replaces whatever occupied
            // the slot.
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
            ServiceController.getInstance().showPanel();
        } else if ("com.selnenix.cc.REMOVE_APP".equals(action)) {
            // If the slot is already empty, nothing is deleted, but the customized flag is still
            // set below.
            if (localCursor != null) {
                if (localCursor.getCount() > 0) {
                    localCursor.moveToFirst();
                    int k = localCursor.getInt(localCursor.getColumnIndexOrThrow("_id"));
                    localContentResolver.delete(ShortcutUris.controlDataUriForId(k, true), null, null);
                }
                localCursor.close();
            }
            panel.markShortcutCustomized();
            ServiceController.getInstance().showPanel();
        } else if ("com.selnenix.cc.TOOL".equals(action)) {
            ContentValues localContentValues = new ContentValues();

            intent.getStringExtra("tool_pkgname");
            target = intent.getStringExtra("tool_uri");
            iconResource = intent.getIntExtra("tool_iconres", -1);
            iconName = intent.getStringExtra("tool_iconname");
            Intent toolIntent = new Intent();
            // tool_uri is a key into defaultShortcuts; for example, default_home yields the action
            // com.selnenix.smarttoucher.cc.home, the same string that keys the panel's
            // clickListeners. An empty or missing key leaves the intent without an action.
            if ((target != null) && (target.length() > 0)) {
                toolIntent.setAction((String) panel.defaultShortcuts.get(target));
            }

            // Tools always store icon_type 1 with the tool_iconres value, which defaults to -1
            // when absent; no bitmap is stored.
            localContentValues.put("icon_type", Integer.valueOf(1));
            localContentValues.put("icon_resource", Integer.valueOf(iconResource));
            localContentValues.put("position", Integer.valueOf(position));
            localContentValues.put("intent", toolIntent.toUri(0));
            localContentValues.put("item_type", Integer.valueOf(2));
            localContentValues.put("changeable", Integer.valueOf(1));
            localContentValues.put("icon_name", iconName);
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
            ServiceController.getInstance().showPanel();
        }
    }
}
