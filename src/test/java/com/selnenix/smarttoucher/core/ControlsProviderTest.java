/*
 * Drives the app's content provider through the resolver. It checks that the first query seeds six
 * default shortcuts, that insert, query, update and delete work on controldata and notify
 * observers, that a controlsetting insert with an existing name replaces the old row, and the MIME
 * types and UriQuery's split of a URI into a table and a selection. observe registers a recording
 * ContentObserver. Tests count its entries only after draining the main looper, where the
 * notifications are delivered. A few generated styleable indices are also pinned.
 */
package com.selnenix.smarttoucher.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.selnenix.smartcontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlsProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private List<Uri> observe(Uri uri) {
        final List<Uri> changes = new ArrayList<>();
        // notifyForDescendants is true, so changes to id URIs under this path are also recorded.
        resolver.registerContentObserver(uri, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri changed) {
                changes.add(changed);
            }
        });
        return changes;
    }

    @Test
    public void firstOpenSeedsTheSixDefaultShortcuts() {
        // Sorted by position, the six defaults run from flashlight first to camera last at
        // position 5.
        Cursor c = resolver.query(ShortcutUris.controlDataUri, null, null, null, "position");
        assertEquals(6, c.getCount());
        c.moveToFirst();
        assertEquals("default_flashlight", c.getString(c.getColumnIndex("key")));
        assertEquals("flash_bg", c.getString(c.getColumnIndex("icon_name")));
        assertEquals(R.drawable.cc_flash_normal, c.getInt(c.getColumnIndex("icon_resource")));
        assertEquals(2, c.getInt(c.getColumnIndex("item_type")));
        assertEquals(1, c.getInt(c.getColumnIndex("changeable")));
        c.moveToLast();
        assertEquals("default_camera", c.getString(c.getColumnIndex("key")));
        assertEquals(5, c.getInt(c.getColumnIndex("position")));
        c.close();
        // Pins the generated attribute indices, which depend on the order of attributes in each
        // declare-styleable.
        assertEquals(4, R.styleable.Controlitem_itemKey);
        assertEquals(3, R.styleable.ProgressTextBar_barColor);
        assertEquals(6, R.styleable.Toolsitem.length);
    }

    @Test
    public void insertQueryUpdateDeleteOnControlData() {
        List<Uri> changes = observe(ShortcutUris.controlDataUri);
        ContentValues values = new ContentValues();
        values.put("item_type", 3);
        values.put("position", 7);
        Uri row = resolver.insert(ShortcutUris.controlDataUri, values);
        // The returned URI ends with the new id, so its path segments are [controldata, id].
        long id = Long.parseLong(row.getPathSegments().get(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes.size());

        // The id in the URI narrows the query on top of the caller's item_type selection. Exactly
        // one row matches.
        Cursor c = resolver.query(ShortcutUris.controlDataUriForId(id, true), null, "item_type = ?", new String[]{"3"}, null);
        assertEquals(1, c.getCount());
        c.close();

        values.put("position", 8);
        assertEquals(1, resolver.update(ShortcutUris.controlDataUriForId(id, true), values, null, null));
        // The first delete removes the updated row. The second matches nothing and returns 0.
        assertEquals(1, resolver.delete(ShortcutUris.controlDataUri, "position = 8", null));
        assertEquals(0, resolver.delete(ShortcutUris.controlDataUri, "position = 8", null));
        shadowOf(Looper.getMainLooper()).idle();
        // Three changes means insert, update and the first delete. The delete that removed nothing
        // added no notification.
        assertEquals(3, changes.size());
    }

    @Test
    public void settingWithAnExistingNameReplacesItAndNotifyFalseTellsNoOne() {
        List<Uri> changes = observe(SettingsUris.controlSettingUri);
        ContentValues values = new ContentValues();
        values.put("name", "show_date");
        values.put("value", "1");
        Uri first = resolver.insert(SettingsUris.controlSettingUri, values);
        values.put("value", "0");
        // A second insert with the same name leaves one row holding the newer value, and each
        // insert notifies, which gives 2 changes.
        resolver.insert(SettingsUris.controlSettingUri, values);
        Cursor c = resolver.query(SettingsUris.controlSettingUri, null, "name = ?", new String[]{"show_date"}, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("0", c.getString(c.getColumnIndex("value")));
        c.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, changes.size());

        // The replacing insert gave the row the id after the first one, so first id + 1 addresses
        // the current row.
        long id = Long.parseLong(first.getPathSegments().get(1)) + 1;
        values.put("value", "2");
        // With false as the second argument, the update still changes one row, but the change
        // count stays at 2.
        assertEquals(1, resolver.update(SettingsUris.controlSettingUriForId(id, false), values, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, changes.size());
    }

    @Test
    public void typesAndPaths() {
        assertEquals("vnd.android.cursor.dir/controldata", resolver.getType(ShortcutUris.controlDataUri));
        assertEquals("vnd.android.cursor.item/controlsetting", resolver.getType(SettingsUris.controlSettingUriForId(2, true)));
        UriQuery byId = new UriQuery(ShortcutUris.controlDataUriForId(5, true), "position = ?", new String[]{"1"});
        assertEquals("controldata", byId.table);
        // The id from the URI is ANDed with the caller's selection, which is wrapped in
        // parentheses so an OR inside it cannot widen the match.
        assertEquals("_id=5 AND (position = ?)", byId.selection);
        try {
            new UriQuery(Uri.parse("content://com.selnenix.smarttoucher.cc.ControlsProvider/"));
            // Fails the test if the constructor accepts a URI without a table segment.
            assertFalse("a path without a table is refused", true);
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().startsWith("Invalid URI"));
        }
    }
}
