/*
 * Tests the control-centre toggles through the ToggleView tiles that ToggleFactory builds by id.
 * It checks the icon for each state, updates after settings change outside the app, taps and long
 * presses, the stepping and side-effect rules of some toggles, and cleanup on recycle. Outside
 * changes go through Robolectric shadows together with the broadcasts or setting writes that the
 * toggles watch. The main looper is idled before icons are read. Icons are compared by the
 * resource id their drawable was created from. A final test drives a FlashLightToggle inside a
 * ToggleWidget, with a camera shadow that fails once.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.controls.settings.ShortcutToggleSettings;
import com.selnenix.smarttoucher.core.theme.ThemeResources;
import com.selnenix.smarttoucher.dnd.DisturbHelper;
import com.selnenix.smarttoucher.dnd.DisturbSetting;
import com.selnenix.smarttoucher.toucher.widget.ToggleWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * JUnit creates a new instance for each test, so the service fields below come from that test's
 * Robolectric application.
 */
@RunWith(RobolectricTestRunner.class)
public class ToggleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
    /**
     * Row 12 reads do-not-disturb state as this provider's getType answer, treating the string
     * true as on.
     */
    private static final Uri DND = Uri.parse("content://com.selnenix.smarttoucher.dnd/");

    /** A toggle id with its off/on icons, a way to switch its state from outside the app, and the real setting. */
    static final class Row {
        /**
         * id is the ToggleFactory id; off and on are the drawable resource ids the tile should
         * show in each state.
         */
        final int id, off, on;
        final Consumer<Boolean> set;
        /**
         * Null where the test does not read the setting back (ids 0, 5 and 11); the tap test skips
         * those rows.
         */
        final BooleanSupplier read;
        Row(int id, int off, int on, Consumer<Boolean> set, BooleanSupplier read) {
            this.id = id; this.off = off; this.on = on; this.set = set; this.read = read;
        }
    }

    /**
     * Built anew on each call. Ids -1, 3, 8 and 10 are not here, because the first test checks
     * them as fixed icons.
     */
    private Row[] rows() {
        return new Row[] {
            new Row(0, R.drawable.airplane_bg, R.drawable.cc_airplane_pressed,
                    on -> Settings.Global.putInt(cr, Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0), null),
            new Row(1, R.drawable.wifi_bg, R.drawable.cc_wifi_pressed, on -> {
                // The state broadcast is sent by the test itself, with the extra matching the new
                // state.
                wifi.setWifiEnabled(on);
                app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
                        on ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED));
            }, wifi::isWifiEnabled),
            new Row(2, R.drawable.mute_bg, R.drawable.cc_mute_pressed, on -> {
                // For this row, on means a silent ringer; the broadcast prompts the tile to read
                // the ringer mode again.
                audio.setRingerMode(on ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL);
                app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
            }, () -> audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT),
            new Row(4, R.drawable.configuration_bg, R.drawable.cc_configuration_pressed,
                    on -> Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, on ? 1 : 0),
                    () -> Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0) == 1),
            new Row(5, R.drawable.cc_screen_on_time_15, R.drawable.cc_screen_on_time_600,
                    on -> Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, on ? 600000 : 15000), null),
            new Row(6, R.drawable.vabrite_bg, R.drawable.cc_vabrite_pressed, on -> {
                // The ringer goes back to normal before the setting is written, so each step
                // starts from the same ringer mode.
                audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                Settings.System.putInt(cr, Settings.System.VIBRATE_WHEN_RINGING, on ? 1 : 0);
            }, () -> Settings.System.getInt(cr, Settings.System.VIBRATE_WHEN_RINGING, 0) == 1),
            new Row(7, R.drawable.bluetooth_bg, R.drawable.cc_bluetooth_pressed, on -> {
                // The state broadcast carries STATE_ON or STATE_OFF to match the call just made.
                if (on) bt.enable(); else bt.disable();
                app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
                        on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
            }, bt::isEnabled),
            new Row(9, R.drawable.func_sync_bg, R.drawable.cc_sync_pressed, on -> {
                // Master sync is a static setting; the test then sends the sync-status broadcast
                // itself.
                ContentResolver.setMasterSyncAutomatically(on);
                app.sendBroadcast(new Intent("com.android.sync.SYNC_CONN_STATUS_CHANGED"));
            }, ContentResolver::getMasterSyncAutomatically),
            new Row(11, R.drawable.func_wifi_hot_bg, R.drawable.cc_wifi_hot_pressed, on -> app.sendStickyBroadcast(
                    new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", on ? 13 : 11)), null),
            new Row(12, R.drawable.disturb_mode_bg, R.drawable.cc_disturb_mode_pressed,
                    on -> DisturbHelper.saveEnableMode(app, on), () -> "true".equals(cr.getType(DND))),
        };
    }

    /** A tile as the panels build it: a ToggleView in a parent, holding the factory's toggle. */
    private ToggleView tile(int id) {
        ToggleView view = new ToggleView(app);
        new FrameLayout(app).addView(view);
        // createToggle returns null for an id without a toggle, such as 13.
        view.setToggle(ToggleFactory.createToggle(app, id));
        return view;
    }

    private static int icon(ToggleView view) {
        // getCreatedFromResId is -1 for a drawable built in code rather than loaded from a
        // resource; the theme test relies on this.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void idle() {
        // Under Robolectric, sendBroadcast reaches receivers only when the main looper runs, so
        // tests idle after each outside change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String started() {
        // Takes the oldest recorded start; null when nothing was started, which the long-press
        // table expects for id -1.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // Every started intent must carry FLAG_ACTIVITY_NEW_TASK, since the tiles start screens
        // from the application context.
        assertTrue(intent.toString(), (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Explicit intents give their class name and implicit ones their action, so the
        // expectation tables can mix both.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void eachTileShowsItsStateAndFollowsChangesMadeElsewhere() {
        for (Row row : rows()) {
            String id = "id " + row.id;
            // The setting is off before the tile exists, so the first icon checked is the off
            // icon.
            row.set.accept(false);
            idle();
            ToggleView view = tile(row.id);
            assertEquals(id, row.off, icon(view));
            row.set.accept(true);
            idle();
            assertEquals(id, row.on, icon(view));
            // a tile built while the setting is on starts on
            ToggleView fresh = tile(row.id);
            assertEquals(id, row.on, icon(fresh));
            // Both tiles are recycled, so they stop listening before the next row changes
            // settings.
            view.recycle();
            fresh.recycle();
        }
        // off on the host (SIM data, GPS, NFC) or stateless (more): icon from the start
        int[][] fixed = {{3, R.drawable.data_connection_bg}, {8, R.drawable.func_gps_bg}, {10, R.drawable.func_nfc_bg},
                {-1, R.drawable.toggle_settings_bg}};
        for (int[] f : fixed) {
            // f[0] is the toggle id and f[1] the icon it shows however the host is set.
            assertEquals("id " + f[0], f[1], icon(tile(f[0])));
        }
        assertNull(ToggleFactory.createToggle(app, 13));
    }

    @Test
    public void aColourThemeTintsTheOffIcons() {
        ThemeResources.setCurrentTheme(app, "pink");
        wifi.setWifiEnabled(false);
        // 30000 ms is expected to show cc_screen_on_time_30, which stays a plain resource icon
        // under the theme.
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        // Covers all 14 ids from -1 to 12.
        for (int id = -1; id <= 12; id++) {
            Drawable icon = tile(id).getDrawable();
            if (id == 5) {
                assertEquals(R.drawable.cc_screen_on_time_30, shadowOf(icon).getCreatedFromResId());
            } else {
                // built from the tinted <name>_normal/_pressed, not the default selector resource
                assertTrue("id " + id, icon instanceof StateListDrawable);
                // -1 shows the drawable was assembled in code instead of inflated from one
                // resource.
                assertEquals("id " + id, -1, shadowOf(icon).getCreatedFromResId());
            }
        }
    }

    @Test
    public void aTapChangesTheSettingAndTheIconAtOnce() {
        for (Row row : rows()) {
            if (row.read == null) {
                continue;
            }
            String id = "id " + row.id;
            row.set.accept(false);
            idle();
            ToggleView view = tile(row.id);
            // The icon is checked before idling, so it must change at once on the click. The check
            // after idling shows that the following broadcast or observer call does not flip it
            // back.
            view.performClick();
            assertEquals(id, row.on, icon(view));
            idle();
            // The setting itself changed, not just the icon.
            assertTrue(id, row.read.getAsBoolean());
            assertEquals(id, row.on, icon(view));
            view.performClick();
            idle();
            assertFalse(id, row.read.getAsBoolean());
            assertEquals(id, row.off, icon(view));
            view.recycle();
        }
        // these taps open a screen and leave the tile as it is
        Object[][] screens = {{-1, ShortcutToggleSettings.class.getName()}, {0, "android.settings.AIRPLANE_MODE_SETTINGS"},
                {8, Settings.ACTION_LOCATION_SOURCE_SETTINGS}, {10, Settings.ACTION_NFC_SETTINGS}};
        for (Object[] s : screens) {
            ToggleView view = tile((Integer) s[0]);
            int before = icon(view);
            view.performClick();
            // started() returns the class name or action, which is compared with s[1].
            assertEquals("id " + s[0], s[1], started());
            // The icon stays as it was before the tap.
            assertEquals("id " + s[0], before, icon(view));
        }
    }

    @Test
    public void aLongPressOpensTheMatchingSettingsScreen() {
        // -1 expects null, so a long press on that tile starts nothing.
        Object[][] screens = {{-1, null}, {0, "android.settings.AIRPLANE_MODE_SETTINGS"},
                {1, Settings.ACTION_WIFI_SETTINGS}, {2, Settings.ACTION_SOUND_SETTINGS},
                {3, "com.android.phone.Settings"}, {4, Settings.ACTION_DISPLAY_SETTINGS},
                {5, Settings.ACTION_DISPLAY_SETTINGS}, {6, Settings.ACTION_SOUND_SETTINGS},
                {7, Settings.ACTION_BLUETOOTH_SETTINGS}, {8, Settings.ACTION_LOCATION_SOURCE_SETTINGS},
                {9, Settings.ACTION_SYNC_SETTINGS}, {10, Settings.ACTION_NFC_SETTINGS},
                {11, "com.android.settings.TetherSettings"}, {12, DisturbSetting.class.getName()}};
        for (Object[] s : screens) {
            tile((Integer) s[0]).performLongClick();
            assertEquals("id " + s[0], s[1], started());
        }
    }

    @Test
    public void aFingerHeldOnATileOpensItsScreenAndLeavesTheSetting() {
        wifi.setWifiEnabled(false);
        ToggleView view = tile(1);
        // The tile's parent becomes an activity's content, so the view is attached and the
        // long-press check posted on ACTION_DOWN can run.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView((View) view.getParent());
        idle();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advances the clock past the long-press timeout while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The release after a long press must not count as a click, so Wi-Fi stays off and the
        // tile keeps wifi_bg.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started());
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi_bg, icon(view));
    }

    @Test
    public void rulesBehindTheTaps() {
        // screen timeout steps through its list; a value outside it starts again at 15 s
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 45000);
        ToggleView timeout = tile(5);
        // 45000 ms shows the 60 s icon, yet the first tap below stores 15000, not 60000.
        assertEquals(R.drawable.cc_screen_on_time_60, icon(timeout));
        int[][] steps = {{15000, R.drawable.cc_screen_on_time_15}, {30000, R.drawable.cc_screen_on_time_30},
                {60000, R.drawable.cc_screen_on_time_60}, {120000, R.drawable.cc_screen_on_time_120},
                {300000, R.drawable.cc_screen_on_time_300}, {600000, R.drawable.cc_screen_on_time_600},
                {15000, R.drawable.cc_screen_on_time_15}};
        // Seven taps trace 45000 to 15000, 30000, 60000, 120000, 300000, 600000 and then back to
        // 15000, each with its matching icon.
        for (int[] step : steps) {
            timeout.performClick();
            idle();
            assertEquals(step[0], Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 0));
            assertEquals(step[1], icon(timeout));
        }

        // vibrate moves a silent ringer to vibrate and back
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Settings.System.putInt(cr, Settings.System.VIBRATE_WHEN_RINGING, 0);
        ToggleView vibrate = tile(6);
        // Silent ringer with the setting off: the first tap gives vibrate and the second returns
        // to silent.
        vibrate.performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        vibrate.performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        // the hotspot turns Wi-Fi off and gives it back only if it took it
        wifi.setWifiEnabled(true);
        ToggleView hotspot = tile(11);
        // Wi-Fi is on, so the tap lights the hotspot at once and turns Wi-Fi off; the next tap
        // restores Wi-Fi.
        hotspot.performClick();
        assertEquals(R.drawable.cc_wifi_hot_pressed, icon(hotspot));
        assertFalse(wifi.isWifiEnabled());
        hotspot.performClick();
        assertTrue(wifi.isWifiEnabled());
        // Here Wi-Fi starts off, so the hotspot took nothing and an on-off pair of taps leaves
        // Wi-Fi off.
        wifi.setWifiEnabled(false);
        hotspot.performClick();
        hotspot.performClick();
        assertFalse(wifi.isWifiEnabled());

        // mobile data shows the tap at once, then follows the data connection, and falls back to
        // off when the SIM goes
        ToggleView data = tile(3);
        data.performClick();
        // The pressed icon shows straight after the tap, before any connectivity broadcast.
        assertEquals(R.drawable.cc_data_connection_pressed, icon(data));
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        int[][] states = {{TelephonyManager.DATA_DISCONNECTED, R.drawable.data_connection_bg},
                {TelephonyManager.DATA_CONNECTED, R.drawable.cc_data_connection_pressed}};
        // Each data state plus a connectivity broadcast moves the icon: disconnected to off,
        // connected to pressed.
        for (int[] state : states) {
            phone.setDataState(state[0]);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle();
            assertEquals(state[1], icon(data));
        }
        // An absent SIM makes the tile fall back to the off icon, whatever the tap set before.
        phone.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(R.drawable.data_connection_bg, icon(data));
    }

    @Test
    public void aTileLeavingItsHostUnregistersEverythingOnce() {
        // The setting URIs that tiles watch; none may keep an observer after recycle.
        Uri[] settings = {Settings.Global.getUriFor(Settings.Global.AIRPLANE_MODE_ON),
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                Settings.System.getUriFor(Settings.System.SCREEN_OFF_TIMEOUT),
                Settings.System.getUriFor(Settings.System.VIBRATE_WHEN_RINGING)};
        // Receiver count before any tile, which each id must return to.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        for (int id = -1; id <= 12; id++) {
            ToggleView view = tile(id);
            view.recycle();
            // A second recycle must leave the counts unchanged and must not fail.
            view.recycle();
            assertEquals("id " + id, receivers, shadowOf(app).getRegisteredReceivers().size());
        }
        for (Uri uri : settings) {
            assertTrue(uri.toString(), shadowOf(cr).getContentObservers(uri).isEmpty());
        }
    }

    /** A camera that fails once while starting its preview, as a busy one does. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        /**
         * Static, so the test arms it before a tap, and the first startPreview clears it again;
         * exactly one start fails.
         */
        public static boolean busy;
        public static BusyCamera failed;

        @Implementation
        protected void startPreview() {
            if (busy) {
                busy = false;
                failed = this;
                throw new RuntimeException("camera busy");
            }
            // When not armed, it falls through to ShadowCamera's normal preview.
            super.startPreview();
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void flashLightWidgetLightsTheTorchAndRecoversFromAFailedStart() {
        ToggleWidget widget = new ToggleWidget(app);
        FlashLightToggle torch = new FlashLightToggle(app);
        widget.setToggle(torch);
        assertEquals("Flashlight off", widget.getText().toString());
        widget.performClick();
        // mCamera is package-private on the toggle, and this test shares its package.
        Camera camera = torch.mCamera;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(R.drawable.touch_toggle_flash_light_on, shadowOf(widget.getCompoundDrawables()[1]).getCreatedFromResId());
        assertEquals("Flashlight on", widget.getText().toString());
        widget.performClick();
        // The second tap releases the camera and shows the off icon.
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(R.drawable.touch_toggle_flash_light_off, shadowOf(widget.getCompoundDrawables()[1]).getCreatedFromResId());

        BusyCamera.busy = true;
        widget.performClick();
        // The third tap hits the failing preview and leaves mCamera null.
        assertNull(torch.mCamera);
        widget.performClick();
        // Two more taps end with an open camera in torch mode, so the failed start does not block
        // lighting the torch again.
        widget.performClick();
        assertFalse(shadowOf(torch.mCamera).isReleased());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch.mCamera.getParameters().getFlashMode());
    }
}
