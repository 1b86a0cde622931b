/*
 * Robolectric tests drive a shortcut panel's slots into ShowAppActivity, the picker, and check the
 * stored slot rows and the panel images that result. setUp registers one launcher activity so the
 * picker's app list has a known entry, then builds the panel view. open() turns a slot press into
 * a running picker whose lists are loaded. row() and shown() read back what the pick stored in the
 * content provider and what the slot now displays. tearDown empties the ServiceController
 * singleton's listeners so none carry into the next test.
 */
package com.selnenix.smarttoucher.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.service.ServiceController;
import com.selnenix.smarttoucher.controlcenter.panel.ShortcutPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** The picker an empty or long-pressed slot opens, through to the slot the panel then shows. */
@RunWith(RobolectricTestRunner.class)
public class ShowAppActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The one app the tests pick by package name; pickApp searches the picker's list for it.
     */
    private final ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
    /**
     * The tests use the same number for a slot's view id and its stored position, e.g. view 7 and
     * the row with position=7.
     */
    private View root;

    @Before
    public void setUp() {
        // Registering the activity and then a MAIN/LAUNCHER filter for it makes a launcher query
        // by the picker return it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, launcher);
        root = new ShortcutPanel(app).createView(null);
        // Runs whatever building the panel posted to the main looper, so the slots show their
        // state before any test clicks them.
        idle();
    }

    @After
    public void tearDown() {
        // The controller is a process-wide singleton, so listeners added while one test's panel
        // was built would otherwise remain for the next test.
        ServiceController.getInstance().clearListeners();
    }

    private static void idle() {
        // Runs every task queued on the main looper up to the current fake time without advancing
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps (or long-presses) the slot and opens the picker it starts. */
    private ShowAppActivity open(int slot, boolean longPress) throws InterruptedException {
        View v = root.findViewById(slot);
        if (longPress) v.performLongClick(); else v.performClick();
        // getNextStartedActivity pops the intent the click started, so each open consumes exactly
        // the intent its own click produced.
        ShowAppActivity activity = Robolectric.buildActivity(ShowAppActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The app list is filled on the activity's loadThread; joining it and then idling lets the
        // results reach the main thread before the tests read apps or the loading dialog.
        activity.loadThread.join();
        idle();
        return activity;
    }

    private ContentValues row(String where) {
        // The where clause is passed raw with no selection arguments; no matching row yields null,
        // which tests assert after a delete.
        Cursor c = app.getContentResolver().query(ShortcutUris.controlDataUri, null, where, null, null);
        ContentValues values = null;
        if (c.moveToFirst()) {
            values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(c, values);
        }
        c.close();
        return values;
    }

    private ContentValues row(int position) {
        // item_type=2 limits the match to panel slots, because touch-button favourites
        // (item_type=3) can share a position.
        return row("item_type=2 AND position=" + position);
    }

    private static MenuItem deleteItem(ShowAppActivity activity) {
        Menu menu = new RoboMenu(activity);
        // Uses a RoboMenu for the options menu; findItem returns null when no Delete entry was
        // added, which is the case for a picker opened by a tap.
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.action_delete);
    }

    /** The drawable resource the slot shows. */
    private int shown(int slot) {
        // Reads the resource id the slot's drawable was created from, so it only works for
        // drawables loaded from a resource.
        return shadowOf(((ImageView) root.findViewById(slot)).getDrawable()).getCreatedFromResId();
    }

    private void pickApp(ShowAppActivity activity, int icon) {
        // Linear search for the notes app's index; performItemClick then opens the icon dialog for
        // that row.
        int i = 0;
        while (!notes.getPackageName().equals(((AppInfo) activity.apps.get(i)).packageName)) i++;
        activity.appGrid.performItemClick(null, i, i);
        // The gallery index picks the icon: in these tests 0 keeps the app's own icon and 2
        // selects the clock icon.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Gallery) dialog.findViewById(R.id.gallery)).setSelection(icon);
        idle();
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickingAToolOrAppFillsTheSlotAndDeleteEmptiesIt() throws Exception {
        // a touch-button favourite shares the table and the position
        ContentValues favourite = new ContentValues();
        // Type 3 at position 7 sits beside the panel slot 7 so the end of the test can check that
        // Delete leaves it alone.
        favourite.put("item_type", 3);
        favourite.put("position", 7);
        favourite.put("intent", "#Intent;action=fav;end");
        app.getContentResolver().insert(ShortcutUris.controlDataUri, favourite);

        ShowAppActivity picker = open(7, false);
        GridView tools = (GridView) picker.findViewById(R.id.function);
        // Six built-in tools; index 3 is the one that stores home_bg and launches a HOME intent,
        // as the next assertions show.
        assertEquals(6, tools.getCount());
        assertTrue(picker.apps.size() >= 2);
        assertFalse(picker.loadingDialog.isShowing());
        // A tap on an empty slot gives a picker without Delete.
        assertNull(deleteItem(picker));
        tools.performItemClick(null, 3, 3);
        idle();
        assertTrue(picker.isFinishing());
        assertEquals("home_bg", row(7).getAsString("icon_name"));
        assertEquals(R.drawable.home_bg, shown(7));
        root.findViewById(7).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // an app keeping its own (adaptive) icon: the slot stores its bytes and launches it
        pickApp(open(8, false), 0);
        // Gallery index 0 kept the app's own icon, so icon_type 2 is stored with the icon bytes
        // and the slot shows a LayerDrawable.
        ContentValues own = row(8);
        assertEquals("2", own.getAsString("icon_type"));
        assertNotNull(own.getAsByteArray("icon"));
        assertTrue(((ImageView) root.findViewById(8)).getDrawable() instanceof LayerDrawable);
        root.findViewById(8).performClick();
        assertEquals(notes, shadowOf(app).getNextStartedActivity().getComponent());

        // an app with a chosen icon: the slot stores that icon's name
        pickApp(open(9, false), 2);
        // Index 2 gives icon_type 1, with the chosen icon's resource id stored as a string and its
        // background name in icon_name.
        ContentValues chosen = row(9);
        assertEquals("1", chosen.getAsString("icon_type"));
        assertEquals(String.valueOf(R.drawable.cc_clock_normal), chosen.getAsString("icon_resource"));
        assertEquals("clock_bg", chosen.getAsString("icon_name"));
        assertEquals(R.drawable.clock_bg, shown(9));
        root.findViewById(9).performClick();
        assertEquals(notes, shadowOf(app).getNextStartedActivity().getComponent());

        // Delete from a long press empties the slot, which then opens the picker again
        ShowAppActivity edit = open(7, true);
        // A long press on a filled slot opens the picker with the Delete entry present.
        assertNotNull(deleteItem(edit));
        assertTrue(shadowOf(edit).clickMenuItem(R.id.action_delete));
        idle();
        assertTrue(edit.isFinishing());
        assertNull(row(7));
        root.findViewById(7).performClick();
        assertEquals(ShowAppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Delete removed only the item_type=2 row; the favourite at the same position still holds
        // its intent.
        assertEquals("#Intent;action=fav;end", row("item_type=3 AND position=7").getAsString("intent"));
    }

    @Test
    public void appsGridIsTallEnoughForEveryRow() throws Exception {
        ShowAppActivity picker = open(7, false);
        // Four apps per row, rounded up: 5 apps give (5 + 3) / 4 = 2 rows.
        int rows = (picker.apps.size() + 3) / 4;
        float stride = app.getResources().getDimension(R.dimen.app_row_height)
                + app.getResources().getDimension(R.dimen.app_gridview_vertical_spacing);
        // The product is cast to int after multiplying, so the expected height truncates once
        // rather than once per row.
        assertEquals((int) (rows * stride), picker.appGrid.getLayoutParams().height);
    }

    @Test
    public void cancelClosesOnlyTheIconDialog() throws Exception {
        ShowAppActivity picker = open(7, false);
        // Item 0 is whatever app the list shows first; opening its icon dialog and cancelling must
        // leave slot 7 with no stored row.
        picker.appGrid.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(picker.isFinishing());
        assertNull(row(7));
    }
}
