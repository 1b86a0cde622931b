/*
 * Creates the controls database and seeds it. Two static maps link item keys to an Intent and, for
 * some keys, to a web URL. On first creation onCreate builds the controldata and controlsetting
 * tables, then walks the default_controlitems XML resource and inserts one controldata row per
 * start tag. For shortcutitem tags the row's intent column holds the key's Intent, with its URL as
 * data when one is registered, serialized by toUri(0).
 */
package com.selnenix.smarttoucher.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.selnenix.smartcontrol.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

class ControlsDatabaseHelper extends SQLiteOpenHelper {
    Context context;
    /**
     * Key to Intent: custom actions for the built-in controls, ACTION_VIEW for the link entries.
     */
    private static HashMap defaultIntents;
    /**
     * Key to URL, only for link keys; the URL becomes the data of the matching ACTION_VIEW intent.
     */
    private static HashMap defaultLinks;

    static {
        defaultIntents = new HashMap();
        defaultLinks = new HashMap();
        putDefaultIntent("default_flashlight", new Intent("com.selnenix.smarttoucher.cc.flashlite"));
        putDefaultIntent("default_systemsettings", new Intent("com.selnenix.smarttoucher.cc.systemsettings"));
        putDefaultIntent("default_controlsettings", new Intent("com.selnenix.smarttoucher.cc.controlsettings"));
        putDefaultIntent("default_clock", new Intent("com.selnenix.smarttoucher.cc.clock"));
        putDefaultIntent("default_calculator", new Intent("com.selnenix.smarttoucher.cc.calculator"));
        putDefaultIntent("default_camera", new Intent("com.selnenix.smarttoucher.cc.camera"));
        putDefaultIntent("default_link_baidu", new Intent(Intent.ACTION_VIEW));
        putDefaultIntent("default_link_hao123", new Intent(Intent.ACTION_VIEW));
        putDefaultIntent("default_link_baidumusic", new Intent(Intent.ACTION_VIEW));
        putDefaultIntent("default_link_baidunews", new Intent(Intent.ACTION_VIEW));
        putDefaultIntent("default_link_baiduapp", new Intent(Intent.ACTION_VIEW));
        putDefaultLink("default_link_baidu", "http://m.baidu.com/?from=PARTNER_ID");
        putDefaultLink("default_link_hao123", "http://m.hao123.com/?from=PARTNER_ID");
        putDefaultLink("default_link_baidunews", "http://m.baidu.com/news?from=PARTNER_ID");
        putDefaultLink("default_link_baidumusic", "http://mp3.baidu.com/?from=PARTNER_ID");
        putDefaultLink("default_link_baiduapp", "http://m.baidu.com/app?from=PARTNER_ID");
    }

    public ControlsDatabaseHelper(Context context) {
        // Database file controls.db, schema version 1, default cursor factory.
        super(context, "controls.db", null, 1);
        this.context = context;
    }

    private static Intent getDefaultIntent(String key) {
        // Returns null for a key not registered in the static block.
        return (Intent) defaultIntents.get(key);
    }

    private void loadDefaultItems(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.clear();
        try (XmlResourceParser xmlResourceParser = context.getResources().getXml(R.xml.default_controlitems)) {
            AttributeSet attributeSet = Xml.asAttributeSet(xmlResourceParser);
            // depth is read before the first next(), at the document start where it is 0, so every
            // end tag is deeper and the loop ends only at END_DOCUMENT.
            int depth = xmlResourceParser.getDepth();
            while (true) {
                int next = xmlResourceParser.next();
                if ((next != XmlPullParser.END_TAG || xmlResourceParser.getDepth() > depth) && next != XmlPullParser.END_DOCUMENT) {
                    String name;
                    if (next == XmlPullParser.START_TAG) {
                        name = xmlResourceParser.getName();
                        // Attribute indices follow the order of R.styleable.Controlitem: 1
                        // position, 2 changeable, 3 icon resource, 4 key, 5 icon name.
                        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.Controlitem);
                        // values is reused across tags, so it is cleared before each row.
                        values.clear();
                        if ("shortcutitem".equals(name)) {
                            // For a key like default_clock no link is registered, so defaultLink
                            // is null and the stored intent is just the custom action; for a link
                            // key the URL is parsed and set as the intent's data first.
                            String defaultLink = getDefaultLink(obtainStyledAttributes.getString(4));
                            values.put("item_type", Integer.valueOf(2));
                            values.put("icon_type", Integer.valueOf(1));
                            // -1 marks a missing icon or position attribute; changeable defaults
                            // to true.
                            values.put("icon_resource", Integer.valueOf(obtainStyledAttributes.getResourceId(3, -1)));
                            values.put("position", Integer.valueOf(obtainStyledAttributes.getInt(1, -1)));
                            values.put("changeable", Boolean.valueOf(obtainStyledAttributes.getBoolean(2, true)));
                            if (defaultLink != null) {
                                // Each shortcutitem key in the XML needs an entry in
                                // defaultIntents, since toUri is called on the result.
                                Intent defaultIntent = getDefaultIntent(obtainStyledAttributes.getString(4));
                                defaultIntent.setData(Uri.parse(defaultLink));
                                // toUri(0) stores the intent as a URI string that Intent.parseUri
                                // can turn back into an Intent.
                                values.put("intent", defaultIntent.toUri(0));
                            } else {
                                values.put("intent", getDefaultIntent(obtainStyledAttributes.getString(4)).toUri(0));
                            }
                            values.put("key", obtainStyledAttributes.getString(4));
                            values.put("icon_name", obtainStyledAttributes.getString(5));
                        }
                        // insert is called for every start tag, whatever its name.
                        db.insert("controldata", null, values);
                        // recycle returns the TypedArray to the framework's pool; it must not be
                        // used afterwards.
                        obtainStyledAttributes.recycle();
                        continue;
                    } else {
                        // Text, end tags and other non-start events are skipped.
                        continue;
                    }
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception stops the walk; rows already inserted stay in the database.
            Log.e("ControlsProvider", "loadDefaultItems exception : " + e.toString());
        }
    }

    private static void putDefaultIntent(String key, Intent intent) {
        defaultIntents.put(key, intent);
    }

    private static void putDefaultLink(String key, String url) {
        defaultLinks.put(key, url);
    }

    private static String getDefaultLink(String key) {
        return (String) defaultLinks.get(key);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // controldata holds one row per control item; the page and icon BLOB columns are not
        // filled by the defaults loaded here.
        db.execSQL("CREATE TABLE controldata (_id INTEGER PRIMARY KEY,item_type INTEGER,intent TEXT,key INTEGER,page INTEGER,position INTEGER,changeable INTEGER,icon_type INTEGER,icon_resource INTEGER,icon_name,icon BLOB);");
        // Names are unique and a repeated name replaces the earlier row, so controlsetting works
        // as a name to value store.
        db.execSQL("CREATE TABLE controlsetting (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT UNIQUE ON CONFLICT REPLACE,value TEXT);");
        // Seeding runs only here, when the database file is first created.
        loadDefaultItems(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
