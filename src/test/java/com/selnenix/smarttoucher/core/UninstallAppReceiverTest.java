/*
 * Tests call UninstallAppReceiver.onReceive directly with package-change intents and check the
 * slot rows left in the content provider and the broadcasts and services it triggers. slot()
 * stores rows whose intent names a component of a given package, and rows() counts them back. A
 * panel view is built before the receiver runs so the test can see it refresh from the changed
 * rows.
 */
package com.selnenix.smarttoucher.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.selnenix.smarttoucher.cc.service.ControlsService;
import com.selnenix.smarttoucher.controlcenter.panel.ShortcutPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UninstallAppReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private int rows(String pkg) {
        // The pattern ends with "/", the separator before the class name, so a search for
        // com.example.notes does not count com.example.notesplus rows.
        Cursor c = app.getContentResolver().query(ShortcutUris.controlDataUri, null,
                "intent LIKE ?", new String[]{"%" + pkg + "/%"}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private void receive(String action, String pkg, boolean replacing) {
        // The package name travels as a package: data URI, as the platform sends it;
        // EXTRA_REPLACING tells an update apart from a real removal.
        new UninstallAppReceiver().onReceive(app, new Intent(action, Uri.parse("package:" + pkg))
                .putExtra(Intent.EXTRA_REPLACING, replacing));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void slot(int type, int position, String pkg) {
        ContentValues slot = new ContentValues();
        slot.put("item_type", type);
        slot.put("position", position);
        slot.put("icon_type", 1);
        slot.put("icon_name", "clock_bg");
        // The component is written pkg/.Main, which is what the rows() pattern matches on.
        slot.put("intent", "#Intent;action=android.intent.action.MAIN;component=" + pkg + "/.Main;end");
        app.getContentResolver().insert(ShortcutUris.controlDataUri, slot);
    }

    @Test
    public void removingAnAppDeletesAllItsSlots() {
        slot(2, 7, "com.example.notes");
        slot(2, 8, "com.example.mail");
        slot(2, 9, "com.example.notesplus");   // a name the removed one is a prefix of
        slot(3, 0, "com.example.notes");   // a touch-button favourite
        // Built before the removal so the later click shows the panel reacting to the deleted row.
        View root = new ShortcutPanel(app).createView(null);

        // With replacing set, both notes rows (panel slot and favourite) remain.
        receive(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes", true);
        assertEquals(2, rows("com.example.notes"));
        assertEquals(1, rows("com.example.mail"));
        receive(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes", false);
        // A real removal deletes the notes rows of both item types and leaves other packages, even
        // one sharing the prefix, untouched.
        assertEquals(0, rows("com.example.notes"));
        assertEquals(1, rows("com.example.mail"));
        assertEquals(1, rows("com.example.notesplus"));
        // the panel shows the slot empty again: a tap opens the picker
        root.findViewById(7).performClick();
        assertEquals(ShowAppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dndAddOnAndUserPresentArePassedOn() {
        // Removing this add-on package is passed on as a broadcast with its own action string,
        // checked as the last one sent.
        receive(Intent.ACTION_PACKAGE_REMOVED, "com.selnenix.smarttoucher.dnd", false);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("uninstall.com.controlpanel.smarttoucher.dnd", sent.get(sent.size() - 1).getAction());

        receive(Intent.ACTION_PACKAGE_ADDED, "com.selnenix.smarttoucher.dnd", false);
        // Adding the add-on stops and then starts ControlsService and turns on the boot setting.
        assertEquals(ControlsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(ControlsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(app.getSharedPreferences("control_center_settings", 0).getBoolean("settings_boot_enabled", false));

        // Sent through the application rather than onReceive, so it reaches whichever receiver is
        // registered for it; the last broadcast is then the passed-on action.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.selnenix.smarttoucher.action.USER_PRESENT", sent.get(sent.size() - 1).getAction());
    }
}
