/*
 * Robolectric tests that tap and long-press the slots of the shortcut panel's view and check which
 * activity each slot starts and which calls reach a recording ControlSink. setUp inserts two slot
 * rows into the shortcut content provider before it builds the view, so the panel reads them when
 * it is created. pickTool fills an empty slot the way the picker does, by sending a broadcast. The
 * Sink is registered with the ServiceController singleton in setUp, and tearDown removes it and
 * resets the static ControlsApplication.ready flag so that tests which set the flag do not affect
 * later ones.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.activity.UpgradeActivity;
import com.selnenix.smarttoucher.cc.panel.toggle.ToggleTest;
import com.selnenix.smarttoucher.cc.panel.shortcut.AdminReceiver;
import com.selnenix.smarttoucher.cc.panel.shortcut.DeviceAdminActivity;
import com.selnenix.smarttoucher.cc.service.ControlSink;
import com.selnenix.smarttoucher.cc.service.ServiceController;
import com.selnenix.smarttoucher.core.ControlsApplication;
import com.selnenix.smarttoucher.core.ShortcutUris;
import com.selnenix.smarttoucher.core.ShowAppActivity;
import com.selnenix.smarttoucher.customcontrol.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

/** The style-1 shortcut row: what a slot tap or long press does, and the tools the picker writes. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutSlotsTest {
    /** Records the bridge calls the panel makes: hide, show, prompt. */
    static class Sink implements ControlSink {
        /**
         * Entries are "hide", "show" or "title " followed by the prompt text; tap clears the list
         * before each click, so an assertion sees only that click's calls.
         */
        final List<String> calls = new ArrayList<>();
        public void setBrightness(float brightness) { }
        public void showPrompt(String title) { calls.add("title " + title); }
        public void hidePanel(boolean animate) { calls.add("hide"); }
        /**
         * Reports clicks as enabled on every call.
         */
        public boolean isClickEnabled() { return true; }
        public void showPanel(boolean animate) { calls.add("show"); }
    }

    /**
     * The shadow of this application records the started activities that tap returns and the
     * broadcasts that pickTool sends.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Component stored in the app slot at position 13; the tap test compares the started intent's
     * component with it.
     */
    private static final ComponentName NOTES = new ComponentName("com.example.notes", "com.example.notes.Main");
    private final Sink sink = new Sink();
    private View root;

    @Before
    public void setUp() {
        // Registered before the view is built so that the panel's calls reach the sink from the
        // start.
        ServiceController.getInstance().addListener(sink);
        // a link slot at 11, stored as the default rows are, so a third page (slots 10-14) exists,
        // and an app slot at 13
        addSlot(11, "default_link_baidu", new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.baidu.com/?from=PARTNER_ID")));
        // The NEW_TASK flag is kept in the serialized intent string along with the component.
        addSlot(13, "", new Intent(Intent.ACTION_MAIN).setComponent(NOTES).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Built only after both rows are inserted so that it shows them; idle then runs the UI
        // work the view posted.
        root = new ShortcutPanel(app).createView(null);
        idle();
    }

    /**
     * Writes one slot row in the column layout the panel reads, with the same item_type value that
     * PanelSettingsTest counts as shortcut rows.
     */
    private void addSlot(int position, String key, Intent intent) {
        ContentValues row = new ContentValues();
        row.put("item_type", 2);
        row.put("position", position);
        row.put("changeable", 1);
        row.put("icon_type", 1);
        row.put("icon_name", "flash_bg");
        row.put("key", key);
        // toUri(0) packs the action, data, component and flags into one string column.
        row.put("intent", intent.toUri(0));
        app.getContentResolver().insert(ShortcutUris.controlDataUri, row);
    }

    @After
    public void tearDown() {
        ServiceController.getInstance().clearListeners();
        ControlsApplication.ready = false;
    }

    private static void idle() {
        // Runs every pending main-looper task, so posted UI updates and broadcast receivers finish
        // before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The pager shows five slots per page, so id / 5 gives the page; slot 13, for example, is on
     * page 2. The page is selected first, and the assertion confirms that slot views use their
     * position as their view id.
     */
    private View slot(int id) {
        ((ViewPager) root.findViewById(R.id.bottom_control)).setCurrentItem(id / 5);
        View v = root.findViewById(id);
        assertEquals(id, v.getId());
        return v;
    }

    private Intent tap(int id) {
        sink.calls.clear();
        slot(id).performClick();
        // Returns null when the click started no activity, as for the clean-memory tool and for
        // the lock when an admin is active.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The icon name is the tool key minus its first eight characters plus "_bg", so "default_home"
     * becomes "home_bg".
     */
    private void pickTool(String uri, int position) {
        app.sendBroadcast(new Intent("com.selnenix.cc.TOOL").putExtra("tool_uri", uri)
                .putExtra("tool_iconname", uri.substring(8) + "_bg").putExtra("item_position", position));
        idle();
    }

    @Test
    public void toolAppAndLinkSlotsRunAndClose() {
        // Slot 1 holds the settings tool in the default rows; the tap opens system settings and
        // hides the panel.
        assertEquals(Settings.ACTION_SETTINGS, tap(1).getAction());
        assertEquals(List.of("hide"), sink.calls);

        Intent link = tap(11);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://m.baidu.com/?from=PARTNER_ID", link.getDataString());
        // NEW_TASK is needed because the panel was built with the application context, not an
        // activity.
        assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(List.of("hide"), sink.calls);

        assertEquals(NOTES, tap(13).getComponent());
        assertEquals(List.of("hide"), sink.calls);

        // the torch: the slot shows selected while it is on
        tap(0);
        assertTrue(slot(0).isSelected());
        tap(0);
        assertFalse(slot(0).isSelected());

        // Slots 6 to 8 start empty and are filled here before they are tapped.
        pickTool("default_home", 6);
        pickTool("default_cleanmemory", 7);
        pickTool("default_expand_bar", 8);
        Intent home = tap(6);
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(List.of("hide"), sink.calls);
        // Clean memory starts nothing and keeps the panel open, showing a prompt built from its
        // string resource with the argument "0" in this environment.
        assertNull(tap(7));
        assertEquals(List.of("title " + app.getString(R.string.tools_info_cleanmemory, "0")), sink.calls);
        tap(8);
        assertEquals(List.of("hide"), sink.calls);
    }

    /** On both camera paths (any phone, and the Nexus S with its preview surface). */
    @Test
    @Config(shadows = ToggleTest.BusyCamera.class)
    public void torchSlotGivesBackACameraThatFailsToStart() {
        // The same check runs on two camera paths, chosen by the model name.
        for (String model : new String[] {Build.MODEL, "Nexus S"}) {
            ShadowBuild.setModel(model);
            // Rebuilt after setModel so that the panel chooses its camera path for that model.
            root = new ShortcutPanel(app).createView(null);
            // busy makes the shadow camera fail to start; the test passes only if that failed
            // camera was released.
            ToggleTest.BusyCamera.busy = true;
            tap(0);
            assertTrue(model, ToggleTest.BusyCamera.failed.isReleased());
        }
    }

    @Test
    public void emptySlotOpensThePickerOrPastNineTheUpgradeScreen() {
        // Slot 7 has no row, so the tap opens the picker for that position.
        Intent picker = tap(7);
        assertEquals(ShowAppActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(7, picker.getIntExtra("item_position", -1));
        assertEquals("ShortcutPanel", picker.getStringExtra("source_activity"));
        // The lookup default is true, so this assertion also proves the extra was set.
        assertFalse(picker.getBooleanExtra("show_delete", true));
        assertEquals(List.of("hide"), sink.calls);

        // Slot 10 lies on the third page; while ready is false the tap opens UpgradeActivity
        // instead of the picker.
        assertEquals(UpgradeActivity.class.getName(), tap(10).getComponent().getClassName());
        assertEquals(List.of("hide"), sink.calls);
        ControlsApplication.ready = true;
        assertEquals(ShowAppActivity.class.getName(), tap(10).getComponent().getClassName());
        ControlsApplication.ready = false;
        // With the "zh" qualifier, slot 12 opens the picker even though ready is false.
        RuntimeEnvironment.setQualifiers("zh");
        Intent zh = tap(12);
        assertEquals(ShowAppActivity.class.getName(), zh.getComponent().getClassName());
        assertEquals(12, zh.getIntExtra("item_position", -1));

        // a long press on a filled slot opens the picker with its Delete menu
        sink.calls.clear();
        // Slot 3 is filled by the default rows; performLongClick returns true when the long press
        // is handled.
        assertTrue(slot(3).performLongClick());
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowAppActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(3, edit.getIntExtra("item_position", -1));
        assertTrue(edit.getBooleanExtra("show_delete", true));
        assertEquals(List.of("hide"), sink.calls);
    }

    @Test
    public void lockSlotLocksAsAdminOrAsksForAdmin() {
        pickTool("default_lock_screen", 6);
        Intent ask = tap(6);
        assertEquals(DeviceAdminActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(List.of("hide"), sink.calls);

        // setup() takes the activity through create, start and resume, and the activity requests
        // device admin for a result.
        ActivityController<DeviceAdminActivity> controller = Robolectric.buildActivity(DeviceAdminActivity.class, ask).setup();
        Intent add = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, add.getAction());
        ComponentName admin = new ComponentName(app, AdminReceiver.class);
        assertEquals(admin, add.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // Cancelling the admin request finishes the activity without locking.
        shadowOf(controller.get()).receiveResult(add, Activity.RESULT_CANCELED, null);
        assertTrue(controller.get().isFinishing());
        // Clears the queued starts so that the next tap returns null only if it started nothing
        // itself.
        shadowOf(app).clearNextStartedActivities();

        // With the receiver active as admin, the lock tool locks the device directly; the shadow
        // keyguard then reports locked, and no activity is started.
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        assertNull(tap(6));
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
        assertEquals(List.of("hide"), sink.calls);
    }
}
