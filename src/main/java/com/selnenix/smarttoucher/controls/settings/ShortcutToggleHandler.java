/*
 * Handler that writes toggle order strings into the control-settings content provider. Messages 1
 * and 3 insert new rows named toggles_visible_order and toggles_invisible_order, messages 2 and 4
 * update the value of those rows, and any other code does nothing. Each failure is only logged,
 * and nothing is reported back to the sender.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selnenix.smarttoucher.core.SettingsUris;

class ShortcutToggleHandler extends Handler {
    final ShortcutToggleSettings settings;

    ShortcutToggleHandler(ShortcutToggleSettings shortcutSettings) {
        this.settings = shortcutSettings;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ContentValues values;
        // obj is cast before the switch, so every message, even one with an unknown code, must
        // carry a String or null.
        String data = (String) msg.obj;
        switch (msg.what) {
            case 1:
                values = new ContentValues();
                values.put("name", "toggles_visible_order");
                values.put("value", data);
                // A null Uri from insert means no row was created.
                if (this.settings.resolver.insert(SettingsUris.controlSettingUri, values) == null) {
                    Log.d("ShortcutToggleSettings", "insert toggles_visible_order of controlsetting failed");
                    return;
                }
                return;
            case 2:
                values = new ContentValues();
                values.put("value", data);
                // update returns the number of rows changed; one that matches no row (0) is logged.
                if (this.settings.resolver.update(SettingsUris.controlSettingUri, values, "name = ?", new String[]{"toggles_visible_order"}) == 0) {
                    Log.d("ShortcutToggleSettings", "update toggles_visible_order of controlsetting failed");
                    return;
                }
                return;
            case 3:
                values = new ContentValues();
                values.put("name", "toggles_invisible_order");
                values.put("value", data);
                if (this.settings.resolver.insert(SettingsUris.controlSettingUri, values) == null) {
                    Log.d("ShortcutToggleSettings", "insert toggles_invisible_order of controlsetting failed");
                    return;
                }
                return;
            case 4:
                values = new ContentValues();
                values.put("value", data);
                // As in case 2, zero rows changed is logged and no insert follows, so this row has
                // to exist already, for example from case 3.
                if (this.settings.resolver.update(SettingsUris.controlSettingUri, values, "name = ?", new String[]{"toggles_invisible_order"}) == 0) {
                    Log.d("ShortcutToggleSettings", "update toggles_invisible_order of controlsetting failed");
                    return;
                }
                return;
            default:
                return;
        }
    }
}
