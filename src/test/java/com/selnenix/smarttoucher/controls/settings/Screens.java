/*
 * Shared base for the Robolectric settings tests. Its helpers reach a settings screen the way a
 * user would: they click a row, take the activity that the click recorded, and build that activity
 * with the same intent. Other helpers read and write rows at the control-setting URI through the
 * content resolver, and inspect the broadcasts and service starts and stops that the shadow
 * application records. A running ControlsService adds overlay views to the window manager, and
 * helpers find those too. idle drains the main looper after each step, so work the screen has
 * posted runs before the assertions.
 */
package com.selnenix.smarttoucher.controls.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.service.ControlsService;
import com.selnenix.smarttoucher.core.MainActivity;
import com.selnenix.smarttoucher.core.SettingsUris;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;

/** Opens the settings screens as the app does and reads what they store and what the service shows. */
abstract class Screens {
    /**
     * Runs after every test. It names the app's own ServiceController in full because
     * Robolectric's ServiceController is imported, and it clears listeners so those registered in
     * one test do not carry into the next.
     */
    @After
    public void clearServiceListener() {
        com.selnenix.smarttoucher.cc.service.ServiceController.getInstance().clearListeners();
    }

    /**
     * Counts every service start recorded so far. Tests take this number as a snapshot and compare
     * it later to see whether a restart happened.
     */
    static int started() {
        return shadowOf(app()).getAllStartedServices().size();
    }

    /**
     * Each call consumes one recorded stop, so two calls check two separate stops. It fails with a
     * NullPointerException when no stop is left.
     */
    static String stoppedService() {
        return shadowOf(app()).getNextStoppedService().getComponent().getClassName();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the tasks already due on the main looper. Delayed posts stay queued until the clock is
     * advanced, for example with idleFor.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Mode 0 is MODE_PRIVATE. This file and key match what MainActivityTest writes for the style.
     */
    static SharedPreferences prefs() {
        return app().getSharedPreferences("control_center_settings", 0);
    }

    /** The settings home screen of a style, with ControlsService running (its rows enabled). */
    static MainActivity home(int style) {
        // commit writes synchronously, so the style is stored before setup builds the screen that
        // reads it.
        prefs().edit().putInt("control.center.style", style).commit();
        // Lists ControlsService as running in the shadow ActivityManager. MainActivityTest shows
        // that without this entry the theme and style rows are disabled.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app(), ControlsService.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Clicks the view and opens the screen that the click starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, View clicked) throws ClassNotFoundException {
        // The click runs its listener synchronously. The startActivity call inside it is only
        // recorded, so the next lines fetch that intent and build the screen by hand with it,
        // which keeps its extras.
        clicked.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The cast is unchecked, so a wrong T only fails later, where the caller assigns the
        // result. If the click started nothing, intent is null and this line throws.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return opened;
    }

    static <T extends Activity> T open(Activity from, int rowId) throws ClassNotFoundException {
        return open(from, from.findViewById(rowId));
    }

    /** Opens the screen behind the config icon of a PanelComponentsSettings row. */
    static <T extends Activity> T openConfig(Activity panels, int rowId) throws ClassNotFoundException {
        // Clicks the config icon nested inside the row, not the row itself, because the two open
        // different screens.
        return open(panels, panels.findViewById(rowId).findViewById(R.id.config_icon));
    }

    /**
     * Consumes the next recorded activity start, like stoppedService does for stops.
     */
    static String startedActivity(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Value of the controlsetting row, or null when there is none. */
    static String row(String name) {
        // The name is passed as a bound argument. The finally block closes the cursor even if
        // reading the column throws.
        Cursor c = app().getContentResolver().query(SettingsUris.controlSettingUri, null, "name = ?",
                new String[] {name}, null);
        try {
            // Reads only the first match. Inserting an existing name replaces the old row (see
            // ControlsProviderTest), so at most one row is expected.
            return c.moveToFirst() ? c.getString(c.getColumnIndex("value")) : null;
        } finally {
            c.close();
        }
    }

    static void putRow(String name, String value) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("value", value);
        // Because the provider replaces a row that has the same name, this call works as
        // set-or-overwrite.
        app().getContentResolver().insert(SettingsUris.controlSettingUri, v);
    }

    static Intent lastBroadcast(String action) {
        Intent last = null;
        // Broadcasts are scanned in the order they were sent and the last match is kept, so the
        // most recent send wins. The result is null when no broadcast had this action.
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                last = i;
            }
        }
        return last;
    }

    static ServiceController<ControlsService> runService() {
        // Only create() is called. Tests then read overlay windows right after this, so the
        // service has added them by the end of creation.
        ServiceController<ControlsService> service = Robolectric.buildService(ControlsService.class).create();
        idle();
        return service;
    }

    static List<View> windows() {
        // Lists every view added through the window manager during the test, including windows
        // from services that were destroyed earlier.
        ShadowWindowManagerImpl wm = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    static <T extends View> T window(Class<T> type) {
        // Returns the first view of that class in the window manager's order, or null when there
        // is none.
        for (View v : windows()) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }

    /** The view of this id in any overlay window. */
    static View inWindows(int id) {
        for (View v : windows()) {
            // findViewById also matches the root view itself. The first window that holds the id
            // wins.
            if (v.findViewById(id) != null) {
                return v.findViewById(id);
            }
        }
        return null;
    }

    static WindowManager.LayoutParams params(View window) {
        // The cast holds for views added through a WindowManager. A view with other layout params
        // would throw ClassCastException.
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }
}
