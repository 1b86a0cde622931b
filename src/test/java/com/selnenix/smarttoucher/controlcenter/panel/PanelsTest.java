/*
 * Tests each panel of the control-center page as ControlsService builds it on style 1: which
 * panels show, brightness, music, toggles, phone-state cells and shortcut slots. start finds the
 * container window and reaches the CustomPanelPage through the adapter of the group holding the
 * toggle panel. Panels are then taken by index, from 0 for toggles to 4 for shortcuts. State comes
 * in through preferences, Settings.System, broadcasts and a settings content provider written by
 * putSetting. The main looper is idled so observers and receivers run before the assertions.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.service.ControlsService;
import com.selnenix.smarttoucher.cc.service.MediaAppNotificationListenerService;
import com.selnenix.smarttoucher.cc.service.ServiceController;
import com.selnenix.smarttoucher.cc.ui.AbsControlCenterContainer;
import com.selnenix.smarttoucher.controls.settings.MusicControllerSettings;
import com.selnenix.smarttoucher.core.SettingsUris;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("control_center_settings", 0);
    private AbsControlCenterContainer container;
    /**
     * Kept so tests can send configuration changes to the running service.
     */
    private org.robolectric.android.controller.ServiceController<ControlsService> service;

    @After
    public void tearDown() {
        ServiceController.getInstance().clearListeners();
    }

    /** Starts ControlsService on style 1; returns its panel page. */
    private CustomPanelPage start() {
        service = Robolectric.buildService(ControlsService.class).create();
        idle();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof AbsControlCenterContainer) {
                // The last AbsControlCenterContainer found wins, and it is kept for view lookups.
                container = (AbsControlCenterContainer) v;
            }
        }
        CustomPanelGroup group = (CustomPanelGroup) container.findViewById(R.id.togglePanel).getParent();
        return ((CustomPanelAdapter) group.adapter).panel;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setOpen(boolean open) {
        if (open) {
            ServiceController.getInstance().showPanel();
        } else {
            ServiceController.getInstance().hidePanel();
        }
        // One second of clock lets the open or close animation finish before the bridge is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(open, ServiceController.getInstance().isClickEnabled());
    }

    @Test
    public void shownPanelsFollowCustomPanelAndSizeTheWindow() {
        CustomPanelPage page = start();
        int[] ids = {R.id.togglePanel, R.id.brightnessPanel, R.id.musicPanel, R.id.notificationPanel, R.id.shortcutPanel};
        for (int id : ids) {
            assertEquals(View.VISIBLE, container.findViewById(id).getVisibility());
        }
        View panel = container.findViewById(R.id.control_center);
        int all = panel.getLayoutParams().height;
        // Custom panel "0,2" keeps toggles and music and hides the rest.
        prefs.edit().putString("custom_panel", "0,2").commit();
        idle();
        int[] shown = {View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < 5; i++) {
            assertEquals(shown[i], container.findViewById(ids[i]).getVisibility());
        }
        assertEquals(View.GONE, container.findViewById(R.id.divider2).getVisibility());
        // The panel window shrinks by the three hidden panels' heights, fractions of 320 (53, 40
        // and 80), plus 2 for dividers: 175 in all.
        assertEquals(320 / 6 + 320 / 8 + 320 / 4 + 2 /* dividers */, all - panel.getLayoutParams().height);
        // The page still holds all five panels; hiding only changes visibility.
        assertEquals(5, page.panels.size());

        // landscape shows every panel whatever the setting
        RuntimeEnvironment.setQualifiers("+land");
        service.get().onConfigurationChanged(app.getResources().getConfiguration());
        idle();
        for (int id : ids) {
            assertEquals(View.VISIBLE, container.findViewById(id).getVisibility());
        }
        RuntimeEnvironment.setQualifiers("+port");
        // Back in portrait, the stored choice applies again.
        service.get().onConfigurationChanged(app.getResources().getConfiguration());
        idle();
        for (int i = 0; i < 5; i++) {
            assertEquals(shown[i], container.findViewById(ids[i]).getVisibility());
        }
        // Opening and closing must still work after the layout changes.
        setOpen(true);
        setOpen(false);
    }

    @Test
    public void brightnessSliderAutoModeAndOutsideChanges() {
        CustomPanelPage page = start();
        BrightnessPanel b = (BrightnessPanel) page.panels.get(1);
        b.seekBar.setProgress(100);
        idle();
        // Progress 100 stores brightness 115 and applies 115/255 to the window. Below, a stored
        // 200 reads back as progress 185, so the slider and the setting stay 15 apart both ways.
        assertEquals(115, Settings.System.getInt(app.getContentResolver(), "screen_brightness", 0));
        assertEquals(115 / 255f, ((WindowManager.LayoutParams) container.getLayoutParams()).screenBrightness, 0.001f);

        // Tapping the auto container writes mode 1 right away and selects the icon.
        container.findViewById(R.id.auto_brightness_container).performClick();
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "screen_brightness_mode", -1));
        assertTrue(b.autoIcon.isSelected());
        idle();
        // A brightness written from outside moves the slider and switches back to manual mode.
        Settings.System.putInt(app.getContentResolver(), "screen_brightness", 200);
        idle();
        assertEquals(185, b.seekBar.getProgress());
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "screen_brightness_mode", -1));
        assertFalse(b.autoIcon.isSelected());

        // With the keyguard in restricted input mode, releasing the slider shows the brightness
        // prompt in the panel.
        shadowOf((android.app.KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        b.onStopTrackingTouch(b.seekBar);
        idle();
        TextView prompt = (TextView) container.findViewById(R.id.opr_prompt);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals(app.getString(R.string.brightness_adjustment_prompt), prompt.getText().toString());
    }

    @Test
    public void musicControlsReachThePlayerAndSetTheVolume() throws Exception {
        // The player is stored as a JSON-like record with app label, package and the component
        // that receives the media-button broadcasts.
        prefs.edit().putString("music_player", "{app:'Player',pkg:'com.example.player',name:'com.example.player.Buttons'}").commit();
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.player", new ColorDrawable(0xff00ff00));
        MusicPanel m = (MusicPanel) start().panels.get(2);
        assertEquals("Player", m.playerNameText.getText().toString());
        m.nextButton.performClick();          // closed: clicks do nothing
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        setOpen(true);
        // Opening fills the artist line with the studio placeholder text.
        assertEquals(app.getString(R.string.controlpanel_studio), m.artistText.getText().toString());
        m.nextButton.performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The tap sends two broadcasts, and the second goes to the stored component with a
        // MEDIA_NEXT key-up event.
        assertEquals(2, sent.size());
        assertEquals("com.example.player.Buttons", sent.get(1).getComponent().getClassName());
        KeyEvent up = sent.get(1).getParcelableExtra("android.intent.extra.KEY_EVENT");
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, up.getKeyCode());
        assertEquals(KeyEvent.ACTION_UP, up.getAction());
        // the player reports playing with a known position: the toggle shows it after the tap
        new MediaAppNotificationListenerService(m).onClientPlaybackStateUpdate(RemoteControlClient.PLAYSTATE_PLAYING, 0, 1000, 1f);
        m.playToggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(m.playToggle.isChecked());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        m.volumeUpButton.performClick();
        // On stream 3, STREAM_MUSIC, one volume-up tap reaches the maximum and one volume-down tap
        // reaches 0.
        assertEquals(audio.getStreamMaxVolume(3), audio.getStreamVolume(3));
        m.volumeDownButton.performClick();
        assertEquals(0, audio.getStreamVolume(3));
        audio.setStreamVolume(3, 4, 0);
        // An outside volume change is picked up from the volume-changed broadcast, and the seek
        // bar follows to 4.
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        idle();
        assertEquals(4, m.volumeSeekBar.getProgress());

        m.settingsButton.performClick();
        // The settings button starts MusicControllerSettings and closes the panel.
        assertEquals(MusicControllerSettings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ServiceController.getInstance().isClickEnabled());
    }

    private void putSetting(String name, String value) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("value", value);
        // Updates the row with this name, inserts one if no row matched, then idles so observers
        // of the provider run.
        if (app.getContentResolver().update(SettingsUris.controlSettingUri, v, "name = ?", new String[]{name}) < 1) {
            app.getContentResolver().insert(SettingsUris.controlSettingUri, v);
        }
        idle();
    }

    private static int[] pageSizes(TogglePanel t) {
        int[] sizes = new int[t.pagerAdapters.size()];
        for (int i = 0; i < sizes.length; i++) {
            // Each entry is one page, and its count is the number of toggles on that page.
            sizes[i] = ((TogglePageAdapter) t.pagerAdapters.get(i)).getCount();
        }
        return sizes;
    }

    @Test
    public void togglesInPagesOfFiveFollowTheStoredOrder() {
        TogglePanel t = (TogglePanel) start().panels.get(0);
        // 0..12 without 10, plus the trailing -1 (More)
        org.junit.Assert.assertArrayEquals(new int[]{5, 5, 3}, pageSizes(t));
        prefs.edit().putString("toggles_sort", "3,10,1").commit();
        // Changing toggles_sort regroups at once with no idle, and the stored order "3,10,1"
        // yields a single page of three.
        org.junit.Assert.assertArrayEquals(new int[]{3}, pageSizes(t));
        putSetting("toggles_visible_order", "0,1,2,4,5,6,7");
        // Seven visible toggles plus More make 8, split into pages of 5 and 3.
        org.junit.Assert.assertArrayEquals(new int[]{5, 3}, pageSizes(t));
    }

    @Test
    public void phoneStateRowFollowsItsOrderAndOpensStorageSettings() {
        // Only the ids before the colon become cells: three here, and one for "5:0,1,2,3,4" below.
        putSetting("notification_panel_order", "1,2,3:0,4,5");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Free and available blocks are half the total, which the storage cell shows as 4.0/8.0G.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 2097152, 1048576, 1048576);
        // A sticky battery broadcast with level 42 of scale 100 is there for the panel to read on
        // start, and it is shown as 42%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42).putExtra("scale", 100));
        NotificationPanel n = (NotificationPanel) start().panels.get(3);
        assertEquals(3, n.pager.getChildCount());
        setOpen(true);
        // Device data is gathered on DeviceInfoThread's own looper, so that looper is idled before
        // the main looper updates the cells.
        shadowOf(com.selnenix.smarttoucher.cc.panel.item.DeviceInfoThread.getHandler().getLooper()).idle();
        idle();
        assertEquals("42%", cell(n, 0).getNotifyText());
        assertEquals("4.0/8.0G", cell(n, 1).getNotifyText());
        assertTrue(cell(n, 2).getNotifyText().endsWith("%"));

        cell(n, 1).performClick();
        // Tapping the storage cell opens memory card settings and closes the panel.
        assertEquals("android.settings.MEMORY_CARD_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ServiceController.getInstance().isClickEnabled());

        putSetting("notification_panel_order", "5:0,1,2,3,4");
        assertEquals(1, n.pager.getChildCount());
        // With only id 5 shown, the single cell reads "0".
        assertEquals("0", cell(n, 0).getNotifyText());
    }

    private static com.selnenix.smarttoucher.cc.panel.item.PanelView cell(NotificationPanel n, int i) {
        // Items are BasePanel objects whose getView is the on-screen cell.
        return ((com.selnenix.smarttoucher.cc.panel.item.BasePanel) n.items.get(i)).getView();
    }

    private String slot(int position, String column) {
        android.database.Cursor c = app.getContentResolver().query(com.selnenix.smarttoucher.core.ShortcutUris.controlDataUri,
                null, "position = ? AND item_type = 2", new String[]{"" + position}, null);
        String value = c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
        c.close();
        return value;
    }

    @Test
    public void shortcutSlotsOpenThePickerAndAChosenAppFillsTheSlot() throws Exception {
        android.content.ComponentName main = new android.content.ComponentName("com.example.app", "com.example.app.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, new android.content.IntentFilter(Intent.ACTION_MAIN));
        // Legacy slot preferences use package:activity values, and on start they are moved into
        // provider rows.
        app.getSharedPreferences("settings_pkg", 0).edit().putString("preference_01", "com.example.app:com.example.app.Main")
                .putString("preference_02", "com.example.gone:com.example.gone.Main").commit();   // uninstalled since
        ShortcutPanel s = (ShortcutPanel) start().panels.get(4);
        // the legacy slot 1 lands on the row at position 1, not on the row whose _id is 1
        assertTrue(slot(1, "intent").contains(main.flattenToShortString()));
        // The missing app is not moved into slot 2, and position 0 holds the default flashlight
        // entry.
        assertFalse(String.valueOf(slot(2, "intent")).contains("com.example.gone"));
        assertEquals("default_flashlight", slot(0, "key"));
        // Shortcut slots span two pages.
        assertEquals(2, ((com.selnenix.smarttoucher.customcontrol.widget.ViewPager) s.bottomControl).getAdapter().getCount());

        setOpen(true);
        s.rootView.findViewById(6).performClick();   // blank slot 1 of page 1: the picker, and the panel closes
        assertEquals(com.selnenix.smarttoucher.core.ShowAppActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ServiceController.getInstance().isClickEnabled());

        // The picker's result comes back as a com.selnenix.cc.APP broadcast carrying the slot
        // position and the chosen component; it fills row 6 and reopens the panel.
        app.sendBroadcast(new Intent("com.selnenix.cc.APP").putExtra("item_position", 6)
                .putExtra("package_name", "com.example.app").putExtra("activity_name", "com.example.app.Main"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ServiceController.getInstance().isClickEnabled());   // reopened
        assertTrue(slot(6, "intent").contains(main.flattenToShortString()));
    }
}
