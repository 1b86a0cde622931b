/*
 * Builds the toggle list from two stored orders, visible then hidden, and hands it to a drag-sort
 * list. Each order is read first from a named row in the control settings provider. When that row
 * is missing, a fallback order is used and sent to the handler as a message. Toggle id 10 is
 * removed from both orders, and id 12 is added to the visible order when neither order holds it.
 * The reset menu item puts every toggle except 10 back into the visible section.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.BaseActivity;
import com.selnenix.smarttoucher.core.SettingsUris;
import com.selnenix.smarttoucher.customcontrol.widget.DragSortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user drag toggles between a visible and a hidden section. Orders are comma-separated
 * toggle ids from 0 to 12, and changes go to ShortcutToggleHandler as messages.
 */
public class ShortcutToggleSettings extends BaseActivity {

    DragSortListView toggleList;
    List toggleItems;

    ShortcutListAdapter toggleAdapter;
    ShortcutDragController dragController;

    SharedPreferences preferences;
    ContentResolver resolver;

    /**
     * Maps a toggle id to its icon and label. Any id outside 0 to 12 leaves options null, so an
     * unknown id in a stored order puts a null entry in the list.
     */
    private ToggleItem createToggle(int toggleId) {
        ToggleItem options = null;

        switch (toggleId) {
            case 0:
                options = new ToggleItem(this, 0, R.drawable.cc_airplane_normal,
                        getResources().getString(R.string.toggles_air_plane));
                break;
            case 1:
                options = new ToggleItem(this, 1, R.drawable.cc_wifi_normal,
                        getResources().getString(R.string.toggles_wifi));
                break;
            case 2:
                options = new ToggleItem(this, 2, R.drawable.cc_mute_normal,
                        getResources().getString(R.string.toggles_mute));
                break;
            case 3:
                options = new ToggleItem(this, 3,
                        R.drawable.cc_data_connection_normal, getResources().getString(
                                R.string.toggles_data_connection));
                break;
            case 4:
                options = new ToggleItem(this, 4,
                        R.drawable.cc_configuration_normal, getResources().getString(
                                R.string.toggles_rotation));
                break;
            case 5:
                options = new ToggleItem(this, 5,
                        R.drawable.cc_icon_screen_time, getResources().getString(
                                R.string.toggles_bright_screen));
                break;
            case 6:
                options = new ToggleItem(this, 6,
                        R.drawable.cc_vabrite_normal, getResources().getString(
                                R.string.toggles_vibration));
                break;
            case 7:
                options = new ToggleItem(this, 7,
                        R.drawable.cc_bluetooth_normal, getResources().getString(
                                R.string.toggles_bluetooth));
                break;
            case 8:
                options = new ToggleItem(this, 8, R.drawable.cc_gps_normal,
                        getResources().getString(R.string.toggles_gps));
                break;
            case 9:
                options = new ToggleItem(this, 9, R.drawable.cc_sync_normal,
                        getResources().getString(R.string.toggles_sync));
                break;
            case 10:
                options = new ToggleItem(this, 10, R.drawable.cc_nfc_normal,
                        getResources().getString(R.string.toggles_nfc));
                break;
            case 11:
                options = new ToggleItem(this, 11,
                        R.drawable.cc_wifi_hot_normal, getResources().getString(
                                R.string.toggles_wifi_hot));
                break;
            case 12:
                options = new ToggleItem(this, 12,
                        R.drawable.cc_disturb_mode_normal, getResources().getString(
                                R.string.toggles_not_disturb));
                break;
        }
        return options;
    }

    // load visible order
    private String loadVisibleOrder(SharedPreferences shared,
            ContentResolver cr) {
        String visibleOrder;
        // Takes the first row named toggles_visible_order; moveToNext on a fresh cursor moves to
        // that row and returns false when there is none.
        Cursor visibleCursor = cr.query(SettingsUris.controlSettingUri, null,
                "name = ?",
                new String[] {
                    "toggles_visible_order"
                }, null);

        if (visibleCursor != null && visibleCursor.moveToNext()) {
            visibleOrder = visibleCursor.getString(visibleCursor
                    .getColumnIndex("value"));
        } else {
            // Without a provider row, the older preference key toggles_sort is used, defaulting to
            // all thirteen ids in order.
            visibleOrder = shared.getString("toggles_sort",
                    "0,1,2,3,4,5,6,7,8,9,10,11,12");
            // a customized legacy order gets the wifi hotspot and dnd toggles appended
            if (!visibleOrder.equals("0,1,2,3,4,5,6,7,8,9,10,11,12")) {
                // For example, a stored "3,0,1" becomes "3,0,1,11,12".
                visibleOrder = visibleOrder + "," + 11 + "," + 12;
            }
            // Message 1 carries the order as built here, still holding id 10 if present, because
            // the nfc entry is only removed further down.
            final Message msg = handler.obtainMessage(1, visibleOrder);
            handler.sendMessage(msg);
        }
        if (visibleCursor != null) {
            visibleCursor.close();
        }
        // remove the nfc item
        visibleOrder = withoutNfcEntry(visibleOrder);
        return visibleOrder;
    }

    /**
     * Drops every ",10" and a leading "10,"; for example, "8,9,10,11" becomes "8,9,11" and
     * "10,0,1" becomes "0,1". Empty input comes back unchanged.
     */
    private String withoutNfcEntry(String order) {
        if (order.contains(",10")) {
            order = order.replace(",10", "");
        }
        if (order.startsWith("10,")) {
            order = order.substring(3);
        }
        return order;
    }

    // load invisible order
    private String loadHiddenOrder(SharedPreferences shared,
            ContentResolver cr) {
        String invisibleOrder;
        Cursor hiddenCursor = cr.query(SettingsUris.controlSettingUri, null,
                "name = ?",
                new String[] {
                    "toggles_invisible_order"
                }, null);
        if (hiddenCursor != null && hiddenCursor.moveToNext()) {
            invisibleOrder = hiddenCursor
                    .getString(hiddenCursor
                            .getColumnIndex("value"));

        } else {
            // With no provider row the hidden section starts empty, and message 3 sends that empty
            // order.
            invisibleOrder = "";
            final Message invisibleMsg = handler.obtainMessage(3, invisibleOrder);
            handler.sendMessage(invisibleMsg);
        }
        if (hiddenCursor != null) {
            hiddenCursor.close();
        }
        // remove the nfc item
        invisibleOrder = withoutNfcEntry(invisibleOrder);
        return invisibleOrder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hi_ctrl_shortcut_toggle_settings);

        preferences = this
                .getSharedPreferences("control_center_settings", MODE_PRIVATE);
        resolver = this.getContentResolver();

        String visibleOrder = loadVisibleOrder(preferences, resolver);
        String hiddenOrder = loadHiddenOrder(preferences, resolver);
        // add the dnd toggle if it is in neither list
        if (!visibleOrder.contains("12") && !hiddenOrder.contains("12")) {
            // For example, visible "0,1,2" and hidden "3" give "0,1,2,12".
            visibleOrder = visibleOrder + "," + 12;
            // Message 2 carries the extended visible order.
            final Message msg = handler.obtainMessage(2, visibleOrder);
            handler.sendMessage(msg);
        }

        String[] visibleItems = null;
        String[] hideItems = null;

        // An empty order is left as a null array rather than split, because splitting "" gives one
        // empty entry that parseInt rejects.
        if (!visibleOrder.equals("")) {
            visibleItems = visibleOrder.split(",");
        }
        if (!hiddenOrder.equals("")) {
            hideItems = hiddenOrder.split(",");
        }

        // Visible ids come first and hidden ids after them, so list position alone tells which
        // section an item is in.
        toggleItems = new ArrayList();

        if (visibleItems != null && visibleItems.length > 0) {
            for (int i = 0; i < visibleItems.length; i++) {
                toggleItems.add(createToggle(Integer.parseInt(visibleItems[i])));
            }
        }

        if (hideItems != null && hideItems.length > 0) {
            for (int i = 0; i < hideItems.length; i++) {
                toggleItems.add(createToggle(Integer.parseInt(hideItems[i])));
            }
        }
        toggleAdapter = new ShortcutListAdapter(this, this, toggleItems);
        // The section index is the number of visible items, which is the first position of the
        // hidden section. With visible "0,1,2" and hidden "3,4" it is 3.
        toggleAdapter.setSectionIndex(visibleItems != null ? visibleItems.length : 0);

        toggleList = (DragSortListView) findViewById(R.id.drag_list);
        toggleList.setDropListener(toggleAdapter);
        // The same controller serves as float view manager and touch listener for dragging, while
        // drops go to the adapter.
        dragController = new ShortcutDragController(this, toggleList, toggleAdapter);
        toggleList.setFloatViewManager(dragController);
        toggleList.setOnTouchListener(dragController);
        toggleList.setAdapter(toggleAdapter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        getMenuInflater().inflate(R.menu.reset, menu);
        menu.findItem(R.id.action_reset);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.action_reset:
            {
                // Gives "0,1,2,3,4,5,6,7,8,9,11,12", twelve ids.
                String defaultOrder = withoutNfcEntry("0,1,2,3,4,5,6,7,8,9,10,11,12");
                String[] defaultItems = defaultOrder.split(",");
                toggleItems.clear();
                for (int i = 0; i < defaultItems.length; i++) {
                    toggleItems.add(createToggle(Integer.parseInt(defaultItems[i])));
                }
                toggleAdapter.setItems(toggleItems);
                // Setting the section index to the list size leaves the hidden section empty.
                toggleAdapter.setSectionIndex(toggleItems.size());
                toggleAdapter.notifyDataSetChanged();
                // Message 2 sends the new visible order, and message 4 sends an empty hidden
                // order.
                final Message msg = handler.obtainMessage(2, defaultOrder);
                handler.sendMessage(msg);
                final Message hiddenMsg = handler.obtainMessage(4, "");
                handler.sendMessage(hiddenMsg);
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Created when the activity is constructed, before onCreate, so it exists when the load
     * methods send their fallback orders.
     */
    Handler handler = new ShortcutToggleHandler(this);

}
