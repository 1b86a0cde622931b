/*
 * Shows the spot toggles as one drag-sortable list: the visible toggles first, then the hidden
 * ones. Both orders are read as comma-separated id strings from the control settings content
 * provider. When a stored order is missing, a fallback is worked out and posted to the handler
 * with message codes 1 or 3. Toggle 12 is added and posted with code 2 if neither list has it. The
 * reset menu item rebuilds the default order and posts codes 2 and 4.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.BaseActivity;
import com.selnenix.smarttoucher.core.SettingsUris;
import com.selnenix.smarttoucher.customcontrol.widget.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class SpotTogglesSettings extends BaseActivity {

    /**
     * Raw list of ToggleItem shared with the adapter. Reset clears and refills this same list
     * before passing it back through setItems.
     */
    List toggles;
    SpotTogglesAdapter adapter;
    SharedPreferences prefs;
    ContentResolver resolver;
    SpotTogglesDragController floatViewManager;
    DragSortListView listView;
    /**
     * Created with the field so that the order loaders can post messages while onCreate runs.
     */
    Handler handler = new SpotTogglesHandler(this);

    /**
     * Maps ids 0 to 12 to an item with its icon and label. Any other id returns null, and callers
     * add that null to the list unchanged.
     */
    private ToggleItem createToggle(int toggleValue) {
        ToggleItem info = null;
        switch (toggleValue) {
            case 0:
                info = new ToggleItem(this, 0,
                        R.drawable.cc_airplane_normal, getResources().getString(
                                R.string.toggles_air_plane));
                break;
            case 1:
                info = new ToggleItem(this, 1,
                        R.drawable.cc_wifi_normal, getResources().getString(
                                R.string.toggles_wifi));
                break;
            case 2:
                info = new ToggleItem(this, 2,
                        R.drawable.cc_mute_normal,
                        getResources().getString(R.string.toggles_mute));
                break;
            case 3:
                info = new ToggleItem(this, 3,
                        R.drawable.cc_data_connection_normal, getResources()
                                .getString(R.string.toggles_data_connection));
                break;
            case 4:
                info = new ToggleItem(this, 4,
                        R.drawable.cc_configuration_normal, getResources()
                                .getString(R.string.toggles_rotation));
                break;
            case 5:
                info = new ToggleItem(this, 5,
                        R.drawable.cc_icon_screen_time, getResources()
                                .getString(R.string.toggles_bright_screen));
                break;
            case 6:
                info = new ToggleItem(this, 6,
                        R.drawable.cc_vabrite_normal, getResources().getString(
                                R.string.toggles_vibration));
                break;
            case 7:
                info = new ToggleItem(this, 7,
                        R.drawable.cc_bluetooth_normal, getResources()
                                .getString(R.string.toggles_bluetooth));
                break;
            case 8:
                info = new ToggleItem(this, 8,
                        R.drawable.cc_gps_normal,
                        getResources().getString(R.string.toggles_gps));
                break;
            case 9:
                info = new ToggleItem(this, 9,
                        R.drawable.cc_sync_normal,
                        getResources().getString(R.string.toggles_sync));
                break;
            case 10:
                info = new ToggleItem(this, 10,
                        R.drawable.cc_nfc_normal,
                        getResources().getString(R.string.toggles_nfc));
                break;
            case 11:
                info = new ToggleItem(this, 11,
                        R.drawable.cc_wifi_hot_normal, getResources().getString(
                                R.string.toggles_wifi_hot));
                break;
            case 12:
                info = new ToggleItem(this, 12,
                        R.drawable.cc_disturb_mode_normal, getResources()
                                .getString(R.string.toggles_not_disturb));
                break;
            default:
                break;
        }
        return info;
    }

    // Toggle 10 is never listed on this screen.
    private String withoutNfcEntry(String str) {
        // Example: "3,10,5" becomes "3,5" and "10,2" becomes "2". The replace removes every
        // non-leading ",10".
        if(str.contains(",10")) {
            str = str.replace(",10", "");
        }
        if(str.startsWith("10,")) {
            str = str.substring(3);
        }
        return str;
    }

    /**
     * Uses the provider row named spot_toggles_visible_order when one exists. Otherwise it falls
     * back to the "toggles_sort" preference and posts that order as message 1.
     */
    private String loadVisibleOrder(SharedPreferences prefs, ContentResolver resolver) {
        String order = null;
        Cursor cursor = resolver.query(SettingsUris.controlSettingUri, null,
                                "name = ?", new String[] {"spot_toggles_visible_order"}, null);
        // On a fresh cursor, moveToNext moves to the first row, and only that row's value is read.
        if (cursor != null && cursor.moveToNext()) {
            order = cursor.getString(cursor.getColumnIndex("value"));
        } else {
            order = prefs.getString("toggles_sort",
                    "0,1,2,3,4,5,6,7,8,9,10,11,12");
            // A customised order gets toggles 11 and 12 appended.
            if (!order.equals("0,1,2,3,4,5,6,7,8,9,10,11,12")) {
                // Example: a stored "3,0,1" becomes "3,0,1,11,12", while the full default string
                // stays as it is.
                order = order + ",11,12";
            }
            Message msg = handler.obtainMessage(1, order);
            handler.sendMessage(msg);
        }
        // Closed outside the branches because a non-null cursor with no rows still takes the else
        // branch.
        if (cursor != null) {
            cursor.close();
        }
        return withoutNfcEntry(order);
    }

    /**
     * With no provider row, the hidden order is the empty string and message 3 is posted with "".
     */
    private String loadHiddenOrder(SharedPreferences prefs, ContentResolver resolver) {
        String order = "";
        Cursor cursor = resolver.query(SettingsUris.controlSettingUri, null,
                "name = ?", new String[] { "spot_toggles_invisible_order" },
                null);
        if (cursor != null && cursor.moveToNext()) {
            order = cursor.getString(cursor.getColumnIndex("value"));
        } else {
            Message msg = handler.obtainMessage(3, "");
            handler.sendMessage(msg);
        }
        if (cursor != null) {
            cursor.close();
        }
        return withoutNfcEntry(order);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hi_ctrl_shortcut_toggle_settings);
        prefs = getSharedPreferences("control_center_settings",
                MODE_PRIVATE);
        resolver = getContentResolver();
        String partVisible = loadVisibleOrder(prefs, resolver);
        String partHidden = loadHiddenOrder(prefs, resolver);
        // Ids only go up to 12, so a substring test for "12" finds toggle 12 itself. Example:
        // visible "0,1,2" and hidden "3" become visible "0,1,2,12", which is posted as message 2.
        if (!partVisible.contains("12")
                && !partHidden.contains("12")) {
            partVisible = partVisible + ",12";
            Message msg = handler.obtainMessage(2, partVisible);
            handler.sendMessage(msg);
        }
        String[] visibleOrder = null;
        String[] hiddenOrder = null;
        // Empty strings stay null, so they yield no items; splitting "" would give one empty
        // element.
        if (!partVisible.equals("")) {
            visibleOrder = partVisible.split(",");
        }
        if (!partHidden.equals("")) {
            hiddenOrder = partHidden.split(",");
        }
        // Visible items come first, then hidden ones, in their stored order, in a single list.
        toggles = new ArrayList();
        if (null != visibleOrder && visibleOrder.length > 0) {
            for (int i = 0; i < visibleOrder.length; i++) {
                toggles.add(createToggle(Integer.parseInt(visibleOrder[i])));
            }
        }
        if (null != hiddenOrder && hiddenOrder.length > 0) {
            for (int i = 0; i < hiddenOrder.length; i++) {
                toggles.add(createToggle(Integer.parseInt(hiddenOrder[i])));
            }
        }
        adapter = new SpotTogglesAdapter(this, this, toggles);
        // The header position is fixed at 6 and does not depend on how many visible toggles were
        // loaded.
        adapter.setHeaderPosition(6);
        listView = (DragSortListView) findViewById(R.id.drag_list);
        listView.setDropListener(adapter);
        // The same controller is both the float view manager and the list's touch listener, so it
        // sees the touches it needs to start drags.
        floatViewManager = new SpotTogglesDragController(this,
                listView, adapter);
        listView.setFloatViewManager(floatViewManager);
        listView.setOnTouchListener(floatViewManager);
        listView.setAdapter(adapter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.reset, menu);
        MenuItem item = menu.findItem(R.id.action_reset);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = false;
        switch (item.getItemId()) {
            case R.id.action_reset:
                // The result is "0,1,2,3,4,5,6,7,8,9,11,12", which gives twelve items.
                String order = withoutNfcEntry("0,1,2,3,4,5,6,7,8,9,10,11,12");
                String[] newOrder = order.split(",");
                this.toggles.clear();
                for (int i = 0; i < newOrder.length; i++) {
                    toggles.add(createToggle(Integer.parseInt(newOrder[i])));
                }
                adapter.setItems(toggles);
                adapter.notifyDataSetChanged();
                // The new visible order goes out as message 2 and an empty string as message 4.
                // Any other menu item returns false without calling the superclass.
                Message msg = handler.obtainMessage(2, order);
                handler.sendMessage(msg);
                Message msg2 = handler.obtainMessage(4, "");
                handler.sendMessage(msg2);
                handle = true;
                break;
            default:
                break;
        }
        return handle;
    }
}
