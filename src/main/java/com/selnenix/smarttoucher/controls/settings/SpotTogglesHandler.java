/*
 * Writes toggle order strings to the control settings content provider on this handler's looper.
 * Messages 1 and 3 insert a new row for the visible or invisible order, and messages 2 and 4
 * update the existing row by name, each using msg.obj as the value. Failures are only logged, and
 * other message codes do nothing.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selnenix.smarttoucher.core.SettingsUris;

class SpotTogglesHandler extends Handler {
	private static final String TAG = "SpotTogglesSettings";
    final SpotTogglesSettings settings;

    SpotTogglesHandler(SpotTogglesSettings settings) {
        this.settings = settings;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The cast comes before the switch and applies to every message, so an obj that is not a
        // String throws ClassCastException even for codes the switch does not handle.
        String str = (String) msg.obj;
        ContentValues values;
        switch (msg.what) {
            case 1: {
            	values = new ContentValues();
                values.put("name", "spot_toggles_visible_order");
                values.put("value", str);
                // A null result from insert counts as failure and is only logged.
                if (settings.resolver.insert(SettingsUris.controlSettingUri, values) == null) {
                	Log.d(TAG,"insert spot_toggles_visible_order of controlsetting failed");
                }
            	break;
            }
            case 2: {
            	values = new ContentValues();
            	values.put("value", str);
            	// A count of 0 means no row with that name matched. Nothing inserts the row here,
            	// so the value is dropped apart from the log line.
            	if (settings.resolver.update(SettingsUris.controlSettingUri, values,"name = ?",
                		new String[] {"spot_toggles_visible_order"}) == 0) {
            		Log.d(TAG,"update spot_toggles_visible_order of controlsetting failed");
            	}
            	break;
            }
            case 3: {
            	values = new ContentValues();
                values.put("name", "spot_toggles_invisible_order");
                values.put("value", str);
                if (settings.resolver.insert(SettingsUris.controlSettingUri, values) == null) {
                	Log.d(TAG,"insert spot_toggles_invisible_order of controlsetting failed");
                }
            	break;
            }
            case 4: {
            	values = new ContentValues();
            	values.put("value", str);
            	if (settings.resolver.update(SettingsUris.controlSettingUri, values,"name = ?",
                		new String[] {"spot_toggles_invisible_order"}) == 0) {
            		Log.d(TAG,"update spot_toggles_invisible_order of controlsetting failed");
            	}
            	break;
            }
        }
    }
}
