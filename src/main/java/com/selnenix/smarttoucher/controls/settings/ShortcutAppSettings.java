/*
 * Shows a screen with one row for resetting shortcut applications, and holds the code that writes
 * the default shortcut rows into the control data provider. On creation the row is told whether
 * the settings provider marks shortcuts as customized. Tapping the row opens a confirmation dialog
 * whose OK button runs a ResetShortcutsClickListener built on this activity. loadDefaultItems
 * reads the default items from an XML resource and turns each item's key into an intent through
 * the shortcutIntents map.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.View;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.SettingsUris;
import com.selnenix.smarttoucher.core.ShortcutUris;
import com.selnenix.smarttoucher.customcontrol.widget.HiCtrlSettingsItemView;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

public class ShortcutAppSettings extends ActionBarActivity implements
		View.OnClickListener {

	HiCtrlSettingsItemView resetItem;

	/**
	 * Shared by every reset dialog this activity shows, so it is built once with the activity.
	 */
	DialogInterface.OnClickListener resetConfirmListener = new ResetShortcutsClickListener(
			this);

	// maps the ids of the 6 default shortcut applications to the intents they launch
	private HashMap shortcutIntents = new HashMap();
	/**
	 * Returns null for an id that was never put into the map.
	 */
	private Intent getShortcutIntent(String shortcutId) {
        return (Intent) shortcutIntents.get(shortcutId);
    }

    private void putShortcutIntent(String shortcutId, Intent intent) {
        shortcutIntents.put(shortcutId, intent);
    }
	
	/**
	 * Fills the id-to-intent map, then inserts one ShortcutUris row per start tag in
	 * default_controlitems. The map must be filled first because each item's itemKey is looked
	 * up in it.
	 */
	final void loadDefaultItems() {
		
		putShortcutIntent("default_flashlight", new Intent("com.selnenix.smarttoucher.cc.flashlite"));
		putShortcutIntent("default_systemsettings", new Intent("com.selnenix.smarttoucher.cc.systemsettings"));
		putShortcutIntent("default_controlsettings", new Intent("com.selnenix.smarttoucher.cc.controlsettings"));
		putShortcutIntent("default_clock", new Intent("com.selnenix.smarttoucher.cc.clock"));
		putShortcutIntent("default_calculator", new Intent("com.selnenix.smarttoucher.cc.calculator"));
		putShortcutIntent("default_camera", new Intent("com.selnenix.smarttoucher.cc.camera"));       
        
        ContentResolver resolver = getContentResolver();
        ContentValues values = new ContentValues();
        values.clear();

        // The parser is closed when the block ends, including when an insert or a lookup throws.
        try (XmlResourceParser parser = getResources().getXml(R.xml.default_controlitems)) {
            AttributeSet attrs = Xml.asAttributeSet(parser);

            // This is the depth before the first next() call, which is the document level. The
            // loop below therefore runs until the matching end tag at that level or the end of the
            // document, so every start tag in the file is visited.
            final int depth = parser.getDepth();

            int type;
            while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                    && type != XmlPullParser.END_DOCUMENT) {

                if (type != XmlPullParser.START_TAG) {
                    continue;
                }

                String name = parser.getName();

                TypedArray a = obtainStyledAttributes(attrs, R.styleable.Controlitem);
 
                // Cleared on each tag so fields from the previous item never carry into this row;
                // a start tag other than shortcutitem is inserted with no values.
                values.clear();
                if ("shortcutitem".equals(name)) {

					values.put("item_type", 2);
					values.put("icon_type", 1);
					
					// A value of -1 marks a missing icon or position.
					values.put("icon_resource", a.getResourceId(R.styleable.Controlitem_itemIcon, -1));
					values.put("position", a.getInt(R.styleable.Controlitem_itemPosition, -1));
					values.put("changeable", a.getBoolean(R.styleable.Controlitem_itemChangeable, true));
					// An itemKey that is not one of the six mapped ids yields a null intent, so
					// toUri throws. The catch below logs the exception, and no later item is
					// inserted.
					values.put("intent", getShortcutIntent(a.getString(R.styleable.Controlitem_itemKey)).toUri(0));
					values.put("icon_name", a.getString(R.styleable.Controlitem_itemIconName));
					
                }
                                
                resolver.insert(ShortcutUris.controlDataUri, values);

                // Comes after every attribute read for this item; the array is not used again.
                a.recycle();
            }

        } catch (Exception e) {

            Log.e("ShortcutAppSettings", "loadDefaultItems exception : " + e.toString());

        }
    
	}
	
	/**
	 * Walks the rows of the control settings provider until it finds a row named
	 * shortcut_customized whose value parses as true. Boolean.parseBoolean accepts "true" in any
	 * letter case and treats anything else as false. A null cursor, an empty table or a missing
	 * row all give false.
	 */
	public boolean isShortcutCustomized() {
		boolean isCustomized = false;
		
		final Cursor cursor = getContentResolver().query(
    			SettingsUris.controlSettingUri, null, null, null, null);
    	
    	ContentValues customized = new ContentValues();
    	customized.put("name", "shortcut_customized");
    	customized.put("value", "true");
    	    	    	    	
    	if (cursor != null) {
    		if (cursor.getCount() > 0) {
    			cursor.moveToFirst();
    			do {
    			
    				String name = cursor.getString( 
    							cursor.getColumnIndexOrThrow("name"));
    			
        			if (name.equals("shortcut_customized"))
        			{
        				String value = cursor.getString(
        							cursor.getColumnIndexOrThrow("value"));
        				
        				if (Boolean.parseBoolean(value))
        				isCustomized = true;
        			}
    			} while (cursor.moveToNext() && !isCustomized);
    		}
 		cursor.close();
    		}
    	
    	return isCustomized;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_shortcut:
		{
			// Cancel passes no listener, so it only closes the dialog; only OK reaches
			// resetConfirmListener.
			AlertDialog resetConfirmDialog = new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.shortcut_reset))
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage(
							getResources().getString(
									R.string.shortcut_reset_confirm))
					.setPositiveButton(
							getResources().getString(
									R.string.shortcut_reset_confirm_ok),
									resetConfirmListener)
					.setNegativeButton(
							getResources().getString(
									R.string.shortcut_reset_confirm_cancel),
									null).show();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hi_ctrl_shortcut_app_settings);

		resetItem = (HiCtrlSettingsItemView) findViewById(R.id.reset_shortcut);
		resetItem.setLeftText(getResources().getString(R.string.shortcut_reset));
		resetItem.setOnClickListener(this);
		// Tells the row whether shortcuts are customized, read from the provider each time the
		// activity is created.
		resetItem.updateState(this, isShortcutCustomized());

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

}
