/*
 * Robolectric tests for the drag-to-reorder settings screens, which check the comma-separated
 * order rows they write to the settings provider. The toggle screens store separate visible and
 * invisible lists, and the phone-state screen stores one row with ':' between its shown and hidden
 * parts. Items are moved either through the adapters' moveItem or with real touch drags on
 * DragSortListView, the rows are read back through the Screens row helper, and the order is reset
 * through the options-menu item.
 */
package com.selnenix.smarttoucher.controls.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.ControlsApplication;
import com.selnenix.smarttoucher.core.SettingsUris;
import com.selnenix.smarttoucher.customcontrol.widget.DragSortListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderSettingsTest extends Screens {
    /**
     * The order after reset lists every key from 0 to 12 except 10, while the order on first open
     * includes 10.
     */
    private static final String ALL = "0,1,2,3,4,5,6,7,8,9,11,12";

    /**
     * Passes the reset item straight to onOptionsItemSelected, without inflating a menu.
     */
    private static void reset(android.app.Activity screen) {
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_reset));
        idle();
    }

    /**
     * Overwrites one settings row's value by name, so a reopened screen starts from that order.
     */
    private static void setRow(String name, String value) {
        ContentValues v = new ContentValues();
        v.put("value", value);
        app().getContentResolver().update(SettingsUris.controlSettingUri, v, "name = ?", new String[] {name});
    }

    @Test
    public void spotToggleOrderIsStoredAroundTheFixedDivider() throws Exception {
        SpotTogglesSettings screen = open(home(3), R.id.spot_toggles);
        assertEquals("0,1,2,3,4,5,6,7,8,9,10,11,12", row("spot_toggles_visible_order"));
        assertEquals("", row("spot_toggles_invisible_order"));
        dragGrowsFloat(screen.listView, 1);
        // The cancel ends the drag so that the list returns to normal before moveItem runs.
        touch(screen.listView, MotionEvent.ACTION_CANCEL, 0, 0);

        // After both moves, keys 1 to 6 are visible and 9,7,0,8,11,12 are hidden; key 10 appears
        // in neither list.
        screen.adapter.moveItem(0, 8);
        // A row dropped on the divider from below becomes the first hidden one.
        screen.adapter.moveItem(10, 6);
        idle();
        assertEquals("1,2,3,4,5,6", row("spot_toggles_visible_order"));
        assertEquals("9,7,0,8,11,12", row("spot_toggles_invisible_order"));
        SpotTogglesSettings reopened = open(home(3), R.id.spot_toggles);
        // The reopened list is built from the stored rows, which puts key 0 at adapter position 9.
        assertEquals(0, ((ToggleItem) reopened.adapter.getItem(9)).getKey());

        reset(reopened);
        assertEquals(ALL, row("spot_toggles_visible_order"));
        assertEquals("", row("spot_toggles_invisible_order"));
    }

    @Test
    public void panelToggleOrderKeepsFourVisible() throws Exception {
        PanelComponentsSettings panels = open(home(1), R.id.custom_panel_cfg);
        ShortcutToggleSettings screen = openConfig(panels, R.id.toggle_panel_item);
        assertEquals("0,1,2,3,4,5,6,7,8,9,10,11,12", row("toggles_visible_order"));
        assertEquals("", row("toggles_invisible_order"));
        // The divider sits at adapter position 12, after thirteen visible toggles.
        assertEquals(12, screen.toggleAdapter.getSectionIndex());
        dragGrowsFloat(screen.toggleList, 1);
        touch(screen.toggleList, MotionEvent.ACTION_CANCEL, 0, 0);

        // Moving key 0 onto the divider hides it; the stored visible list also leaves out key 10.
        screen.toggleAdapter.moveItem(0, 12);
        idle();
        assertEquals("1,2,3,4,5,6,7,8,9,11,12", row("toggles_visible_order"));
        assertEquals("0", row("toggles_invisible_order"));
        reset(screen);
        assertEquals(ALL, row("toggles_visible_order"));
        assertEquals("", row("toggles_invisible_order"));

        // With four visible, a toggle moved down stays in the visible part.
        setRow("toggles_visible_order", "0,1,2,3");
        setRow("toggles_invisible_order", "4,5,12");
        screen = openConfig(panels, R.id.toggle_panel_item);
        // With only four visible, key 0 moved onto the divider stays visible and goes to the end:
        // "1,2,3,0".
        screen.toggleAdapter.moveItem(0, 4);
        idle();
        assertEquals("1,2,3,0", row("toggles_visible_order"));
        assertEquals("4,5,12", row("toggles_invisible_order"));
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are 0, which is enough for the list's touch
        // handling.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Holds row `from` by its handle at 80% of the width and moves it to the top: the float
     * view, a grey copy of the row, grows past mid-width to 1.5 times the row's height. */
    private static void dragGrowsFloat(DragSortListView list, int from) {
        // Grabs the row at 80 percent of the list width, where the drag handle is.
        float x = list.getWidth() * 0.8f;
        int top = list.getChildAt(0).getTop();
        int h = list.getChildAt(0).getHeight();
        touch(list, MotionEvent.ACTION_DOWN, x, list.getChildAt(from).getTop() + 10);
        touch(list, MotionEvent.ACTION_MOVE, x, top + 10);
        Bitmap b = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(b));
        // Grey at top+5 and at top+h+10, but not at top+2h, means the float view is taller than
        // one row and shorter than two.
        assertEquals(0xff888888, b.getPixel(5, top + 5));
        assertEquals(0xff888888, b.getPixel(5, top + h + 10));
        assertNotEquals(0xff888888, b.getPixel(5, top + 2 * h));
    }

    @Test
    public void phoneStateItemsAreDraggedByTheirHandle() throws Exception {
        PanelComponentsSettings panels = open(home(1), R.id.custom_panel_cfg);
        NotificationSettings screen = openConfig(panels, R.id.phonestate_panel_item);
        // Keys before ':' are shown and keys after it are hidden.
        assertEquals("0,2,4,1:5,3", row("notification_panel_order"));

        // Missed calls (row 5, below the divider) dragged by its handle to the top.
        DragSortListView list = screen.dragList;
        dragGrowsFloat(list, 5);
        // Releasing at the first row's top drops the dragged item at position 0.
        touch(list, MotionEvent.ACTION_UP, list.getWidth() * 0.8f, list.getChildAt(0).getTop() + 10);
        idle();
        // Without the purchase, the CPU item is pulled back above the divider.
        assertEquals("5,0,2,4:3,1", row("notification_panel_order"));

        reset(screen);
        assertEquals("0,2,4,1:5,3", row("notification_panel_order"));
        // try/finally resets the static flag even if moveItem throws, so later tests do not see
        // ready set.
        ControlsApplication.ready = true;
        try {
            screen.adapter.moveItem(5, 0);
        } finally {
            ControlsApplication.ready = false;
        }
        idle();
        // With ready set, the same move keeps key 1 first in the hidden part.
        assertEquals("5,0,2,4:1,3", row("notification_panel_order"));
    }
}
