/*
 * Content provider that exposes the enable_mode flag from the package-named shared preferences
 * through the ContentResolver interface. Reads go through getType, which reloads the flag and
 * returns "true" or "false". Writes go through update, which stores the flag and calls
 * DisturbHelper.notifyModeChanged. Insert, delete and query do nothing.
 */
package com.selnenix.smarttoucher.dnd.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.selnenix.smarttoucher.dnd.DisturbHelper;

public class DisturbProvider extends ContentProvider {
    /**
     * Cached copy of the stored flag; getType reloads it on each call, so writes made elsewhere
     * are picked up.
     */
    private boolean enabled;
    private SharedPreferences prefs;
    private Context context;
  
    private void loadEnableMode() {
        enabled = prefs.getBoolean("enable_mode", false);
    }
  
    @Override  
    public int delete(Uri uri, String selection, String[] selectionArgs) {  
        return 0;  
    }  
  
    @Override  
    public String getType(Uri uri) {
        loadEnableMode();
        return String.valueOf(enabled);
    }  
  
    @Override  
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }  
  
    @Override  
    public boolean onCreate() {
        context = this.getContext();
        prefs = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_MULTI_PROCESS);
        loadEnableMode();
        return false;

    }  
  
    @Override  
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,  
            String sortOrder) {  
        return null;  
    }  
  
    @Override  
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {  
        // values must carry enable_mode; without it getAsBoolean returns null and unboxing throws.
        // The method returns 0 whatever is written.
        enabled = values.getAsBoolean("enable_mode");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("enable_mode", enabled);
        editor.commit();
        DisturbHelper.notifyModeChanged(context,enabled);
        return 0;  
    }  
  
}
