/*
 * Robolectric tests for the panel-components screen and its per-row config screens for date, music
 * player and shortcuts. Each test opens screens through the Screens helpers, clicks rows, choices
 * or dialog buttons, and checks the stored preferences or provider rows, the running service's
 * overlay views found with inWindows, and the activities and services that were started.
 */
package com.selnenix.smarttoucher.controls.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.service.ControlsService;
import com.selnenix.smarttoucher.cc.service.MediaAppNotificationListenerService;
import com.selnenix.smarttoucher.core.ShortcutUris;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelSettingsTest extends Screens {

    @Test
    public void panelRowsAreStoredAndTheDateLineFollows() throws Exception {
        // The service runs first, so that its date view exists and can be watched.
        runService();
        View date = inWindows(R.id.date);
        PanelComponentsSettings screen = open(home(1), R.id.custom_panel_cfg);
        // The toggle and shortcut rows are disabled, and so cannot be clicked off.
        assertFalse(screen.togglePanelItem.isEnabled());
        assertFalse(screen.shortcutPanelItem.isEnabled());
        assertEquals(View.VISIBLE, date.getVisibility());

        // One click stores show_date 0 and hides the date view on the overlay.
        screen.datePanelItem.performClick();
        idle();
        assertEquals(0, prefs().getInt("show_date", 1));
        assertEquals(View.GONE, date.getVisibility());
        screen.musicPanelItem.performClick();
        screen.brightnessPanelItem.performClick();
        // custom_panel is an unordered comma list of row indices, so it is compared as a set;
        // after the three clicks it holds 0, 3 and 4.
        assertEquals(new HashSet<>(Arrays.asList("0", "3", "4")),
                new HashSet<>(Arrays.asList(prefs().getString("custom_panel", "").split(","))));

        int[] rows = {R.id.date_panel_item, R.id.toggle_panel_item, R.id.music_panel_item,
                R.id.phonestate_panel_item, R.id.shortcut_panel_item};
        Class<?>[] screens = {DateSettings.class, ShortcutToggleSettings.class, MusicControllerSettings.class,
                NotificationSettings.class, ShortcutAppSettings.class};
        // rows and screens are paired by index; each row's config_icon opens its own screen.
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).findViewById(R.id.config_icon).performClick();
            assertEquals(screens[i].getName(), startedActivity(screen));
        }
    }

    @Test
    public void dateFormatIsStoredAndShownOnTheStrip() throws Exception {
        runService();
        PanelComponentsSettings panels = open(home(1), R.id.custom_panel_cfg);
        DateSettings screen = openConfig(panels, R.id.date_panel_item);
        assertTrue(screen.formatChoice.getChoiceView(0).isSelected());

        screen.formatChoice.getChoiceView(2).performClick();
        idle();
        assertEquals(2, prefs().getInt("date_format", 0));
        // The expected text is formatted with the array pattern at the stored index 2.
        String pattern = app().getResources().getStringArray(R.array.control_center_date_format)[2];
        assertEquals(new SimpleDateFormat(pattern).format(new Date()), ((TextView) inWindows(R.id.date)).getText());

        // With the date hidden, a reopened screen keeps its selection but disables the choices.
        prefs().edit().putInt("show_date", 0).commit();
        screen = openConfig(panels, R.id.date_panel_item);
        assertTrue(screen.formatChoice.getChoiceView(2).isSelected());
        assertFalse(screen.formatChoice.getChoiceView(0).isEnabled());
    }

    /**
     * Registers a fake media-button receiver for pkg along with its unbadged icon, so the music
     * screen lists it as a player under the nonLocalizedLabel.
     */
    private static void player(String pkg, String label, Drawable icon) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".MediaButtonReceiver";
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = pkg;
        ri.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.MEDIA_BUTTON"), ri);
        shadowOf(app().getPackageManager()).setUnbadgedApplicationIcon(pkg, icon);
    }

    @Test
    public void musicPlayerChoiceAndNotificationAccess() throws Exception {
        // an adaptive icon (no bitmap) and a bitmap icon
        player("com.a.player", "A Player", new AdaptiveIconDrawable(new ColorDrawable(Color.RED), new ColorDrawable(Color.RED)));
        Bitmap green = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        player("com.b.player", "B Player", new BitmapDrawable(app().getResources(), green));
        // Preselects B by package name only; the screen then marks choice 1 as selected.
        prefs().edit().putString("music_player", "{\"pkg\":\"com.b.player\"}").commit();
        runService();
        PanelComponentsSettings panels = open(home(1), R.id.custom_panel_cfg);
        MusicControllerSettings screen = openConfig(panels, R.id.music_panel_item);
        assertEquals(2, screen.playerChoice.getChoiceCount());
        assertEquals("A Player", ((TextView) screen.playerChoice.getChoiceView(0).findViewById(R.id.name)).getText());
        int[] colors = {Color.RED, Color.GREEN};
        // Each listed icon becomes a BitmapDrawable, so the adaptive icon is drawn to a bitmap;
        // the centre pixel must match the source colour.
        for (int i = 0; i < 2; i++) {
            Bitmap shown = ((BitmapDrawable) ((ImageView) screen.playerChoice.getChoiceView(i)
                    .findViewById(R.id.icon)).getDrawable()).getBitmap();
            assertEquals(colors[i], shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        }
        assertTrue(screen.playerChoice.getChoiceView(1).isSelected());
        assertFalse(screen.notificationIndicator.isSelected());

        screen.playerChoice.getChoiceView(0).performClick();
        idle();
        assertEquals("A Player", ((TextView) inWindows(R.id.player)).getText().toString());
        // The stored JSON carries the label, the package and the receiver class name.
        JSONObject stored = new JSONObject(prefs().getString("music_player", ""));
        assertEquals("A Player", stored.getString("app"));
        assertEquals("com.a.player", stored.getString("pkg"));
        assertEquals("com.a.player.MediaButtonReceiver", stored.getString("name"));

        screen.activeNotification.performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(screen).getNextStartedActivity().getAction());
        // The secure setting is a ':'-separated list of components; the service's listener is
        // second, after another entry, and the reopened screen still finds it.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                "x/y.Z:" + app().getPackageName() + "/" + MediaAppNotificationListenerService.class.getName());
        screen = openConfig(panels, R.id.music_panel_item);
        assertTrue(screen.notificationIndicator.isSelected());
    }

    /**
     * Counts the provider's shortcut rows that match a selection, closing the cursor before it
     * returns.
     */
    private static int shortcutCount(String where) {
        Cursor c = app().getContentResolver().query(ShortcutUris.controlDataUri, null, where, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void shortcutResetRestoresTheDefaultsAndRestartsTheService() throws Exception {
        ContentResolver cr = app().getContentResolver();
        // Deleting the rows above position 2 and marking the slots customized makes the reset row
        // enabled.
        cr.delete(ShortcutUris.controlDataUri, "position > 2", null);
        putRow("shortcut_customized", "true");
        PanelComponentsSettings panels = open(home(1), R.id.custom_panel_cfg);
        ShortcutAppSettings screen = openConfig(panels, R.id.shortcut_panel_item);
        assertTrue(screen.resetItem.isEnabled());
        // Index that the restarted service will take in the started-services list.
        int before = started();

        screen.resetItem.performClick();
        // The reset runs only after the confirmation dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Reset rewrites six shortcut rows with the camera at position 5, removes the customized
        // row, disables the reset row, and stops and then starts ControlsService again.
        assertEquals(6, shortcutCount("item_type=2"));
        assertEquals(1, shortcutCount("position=5 and intent like '%com.selnenix.smarttoucher.cc.camera%'"));
        assertNull(row("shortcut_customized"));
        assertFalse(screen.resetItem.isEnabled());
        assertEquals(ControlsService.class.getName(), stoppedService());
        assertEquals(ControlsService.class.getName(),
                shadowOf(app()).getAllStartedServices().get(before).getComponent().getClassName());
    }
}
