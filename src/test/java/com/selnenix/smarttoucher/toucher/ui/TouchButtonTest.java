/*
 * Exercises the style-2 floating button and its three-page panel as started by ControlsService
 * under Robolectric. start() stores the style, creates the service, and picks the spot and the
 * panel out of the window manager's views by type. Touches are turned into spot-local events and
 * dispatched to the spot, and the main looper is idled after clicks so posted work has run.
 * Effects are checked through window membership and visibility, started intents, settings values,
 * shadow system services and favourite rows in the shortcut provider. The PanelController
 * singleton outlives a service, so tearDown destroys the service and releases the controller after
 * every test.
 */
package com.selnenix.smarttoucher.toucher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.panel.shortcut.AdminReceiver;
import com.selnenix.smarttoucher.cc.panel.shortcut.DeviceAdminActivity;
import com.selnenix.smarttoucher.cc.service.ControlsService;
import com.selnenix.smarttoucher.core.MainActivity;
import com.selnenix.smarttoucher.core.ShortcutUris;
import com.selnenix.smarttoucher.core.ShowAppActivity;
import com.selnenix.smarttoucher.core.theme.ThemeResources;
import com.selnenix.smarttoucher.path.overlay.TouchSpotView;
import com.selnenix.smarttoucher.toucher.widget.PanelFrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/** Style 2: the floating button and its three-page panel, started by ControlsService. */
@RunWith(RobolectricTestRunner.class)
public class TouchButtonTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<ControlsService> service;
    private TouchSpotView spot;
    private PanelFrameLayout panel;

    private void start() {
        // The style must be committed before create. The window scan that follows relies on the
        // idle, so both overlay views have been added.
        app.getSharedPreferences("control_center_settings", 0).edit().putInt("control.center.style", 2).commit();
        service = Robolectric.buildService(ControlsService.class).create();
        idle();
        for (View v : windows()) {
            if (v instanceof TouchSpotView) spot = (TouchSpotView) v;
            if (v instanceof PanelFrameLayout) panel = (PanelFrameLayout) v;
        }
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        // Releasing the singleton keeps one test's panel out of the next. The null check covers
        // tests that already destroyed the service and cleared the field.
        PanelController.getInstance().release();
    }

    private static void idle() {
        // Runs only tasks that are already due. Steps that need time to pass use idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private WindowManager.LayoutParams params(View v) {
        // The overlay views carry WindowManager params, so x and y give the window's screen
        // position.
        return (WindowManager.LayoutParams) v.getLayoutParams();
    }

    /** A touch at raw screen coordinates, given to the spot in its own coordinates. */
    private void touch(int action, float rawX, float rawY) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, rawX, rawY, 0);
        // The local point is the raw point minus the window's x, and minus its y plus a fixed 24
        // (the same 24 tapSpot adds). A raw y of params.y + 29 therefore lands 5 pixels into the
        // spot.
        e.offsetLocation(-params(spot).x, -(params(spot).y + 24));
        spot.dispatchTouchEvent(e);
    }

    private void tapSpot() {
        // Aims five pixels inside the spot's top-left corner. UP follows DOWN at once, so this is
        // a tap, and the 400 ms idle stays below the 600 ms hold the last test uses to trigger a
        // long press.
        float x = params(spot).x + 5, y = params(spot).y + 24 + 5;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private View page(int index) {
        // The container's children are the pages in order: home 0, favourites 1, device 2, as the
        // navigation asserts show.
        return ((ViewGroup) panel.findViewById(R.id.container)).getChildAt(index);
    }

    private void click(int id) {
        panel.findViewById(id).performClick();
        idle();
    }

    private static int resId(Drawable d) {
        // Drawables are compared by the resource id they were created from.
        return shadowOf(d).getCreatedFromResId();
    }

    private static int spotAlpha(TouchSpotView spot) {
        return ((ImageView) spot.findViewById(R.id.touch_spot)).getImageAlpha();
    }

    @Test
    public void buttonShowsAtItsSavedPlaceDragsAndSnapsToTheNearerEdge() {
        // Only track_y is stored, so the spot starts at x 0, y 100.
        app.getSharedPreferences("TouchSpot", 0).edit().putInt("track_y", 100).commit();
        ThemeResources.setCurrentSpotArrow(app, "_bird");
        start();
        assertEquals(0, params(spot).x);
        assertEquals(100, params(spot).y);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(R.drawable.spot_bird, resId(((ImageView) spot.findViewById(R.id.touch_spot)).getDrawable()));

        // DOWN at (10, 134) is 10 pixels into the spot, since 100 + 24 = 124. During the drag x
        // follows the raw point: raw 250 gives 226.
        touch(MotionEvent.ACTION_DOWN, 10, 134);
        touch(MotionEvent.ACTION_MOVE, 150, 250);
        touch(MotionEvent.ACTION_MOVE, 250, 300);
        assertEquals(250 - 24, params(spot).x);
        touch(MotionEvent.ACTION_UP, 250, 300);
        // Raw 250 is past the middle of the 320-wide screen, so the drop snaps to the right edge
        // at 320 minus the measured width. y becomes 300 - 48 = 252, and both values are saved to
        // TouchSpot.
        assertEquals(320 - spot.getMeasuredWidth(), params(spot).x);
        assertTrue(spot.getMeasuredWidth() > 0);
        assertEquals(300 - 48, params(spot).y);
        assertEquals(params(spot).x, app.getSharedPreferences("TouchSpot", 0).getInt("track_x", -1));
        assertEquals(300 - 48, app.getSharedPreferences("TouchSpot", 0).getInt("track_y", -1));
        // The spot is fully opaque right after the drop and is dimmed to 76 after a second with no
        // touch.
        assertEquals(255, spotAlpha(spot));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(76, spotAlpha(spot));

        // a drop left of the middle goes back to x 0
        touch(MotionEvent.ACTION_DOWN, params(spot).x + 5, 282);
        touch(MotionEvent.ACTION_MOVE, 100, 200);
        touch(MotionEvent.ACTION_MOVE, 140, 200);
        // Raw 140 lies left of 160, the middle of 320, so this drop snaps back to x 0.
        touch(MotionEvent.ACTION_UP, 140, 200);
        assertEquals(0, params(spot).x);
        assertEquals(200 - 48, params(spot).y);

        // teardown: spot gone, receivers gone, controller cleared
        service.destroy();
        // Cleared so that tearDown does not destroy the service a second time.
        service = null;
        idle();
        assertFalse(windows().contains(spot));
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(w.getIntentFilter().hasAction("toucher_show_action"));
            assertFalse(w.getIntentFilter().hasAction("com.selnenix.touch.APP"));
        }
        // A hide after the service is gone must not bring the spot back.
        PanelController.getInstance().hide();
        idle();
        assertFalse(windows().contains(spot));
    }

    @Test
    public void tapOpensTheHomePageAndBackOrBackgroundCloses() {
        start();
        tapSpot();
        // While the panel is open, the spot's window is removed; it returns when the panel closes.
        assertFalse(windows().contains(spot));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, page(0).getVisibility());
        assertEquals(View.GONE, page(1).getVisibility());
        assertEquals(View.GONE, page(2).getVisibility());

        click(R.id.toucher_favorites);
        assertEquals(View.GONE, page(0).getVisibility());
        assertEquals(View.VISIBLE, page(1).getVisibility());

        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(windows().contains(spot));

        tapSpot();
        // Each opening starts on the home page, whichever page was showing when the panel last
        // closed.
        assertEquals(View.VISIBLE, page(0).getVisibility());
        assertEquals(View.GONE, page(1).getVisibility());
        click(R.id.toucher_device);
        assertEquals(View.VISIBLE, page(2).getVisibility());
        panel.performClick();
        idle();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(windows().contains(spot));

        // Menu closes too and opens the app's own screen
        tapSpot();
        // Menu closes the panel and starts MainActivity.
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        idle();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homePageButtonsRunTheirActions() {
        start();
        tapSpot();
        click(R.id.toucher_home);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(View.GONE, panel.getVisibility());

        tapSpot();
        click(R.id.toucher_lock);
        // Without an active device admin, the lock button starts DeviceAdminActivity. Once
        // AdminReceiver is active, the same button locks the keyguard and starts nothing. Either
        // way the panel closes.
        assertEquals(DeviceAdminActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, panel.getVisibility());
        tapSpot();
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(app, AdminReceiver.class));
        click(R.id.toucher_lock);
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.GONE, panel.getVisibility());

        tapSpot();
        click(R.id.toucher_close);
        assertEquals(View.GONE, panel.getVisibility());
        tapSpot();
        click(R.id.toucher_notifications);
        // Close and notifications both hide the panel, and the spot's window comes back.
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(windows().contains(spot));

        tapSpot();
        click(R.id.toucher_clean);
        // Memory clean reports through a toast, whose formatted argument here is 0.
        assertEquals(app.getString(R.string.tools_info_cleanmemory, "0"), ShadowToast.getTextOfLatestToast());
    }

    private int favouriteRows(int position) {
        // Counts favourite rows (item_type 3) stored for one slot position in the shortcut
        // provider.
        Cursor c = app.getContentResolver().query(ShortcutUris.controlDataUri, null,
                "item_type=3 AND position=?", new String[] { String.valueOf(position) }, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private ImageView openFavourite(int id) {
        tapSpot();
        click(R.id.toucher_favorites);
        // Each favourite action closes the panel, so every use reopens it first and switches to
        // the favourites page.
        return (ImageView) panel.findViewById(id);
    }

    @Test
    public void favouritesAreAddedThroughThePickerLaunchedAndRemoved() {
        start();
        ImageView slot = openFavourite(R.id.toucher_favorite_4);
        assertEquals(R.drawable.toucher_favorite_add, resId(slot.getDrawable()));
        // An empty slot launches ShowAppActivity with its position, the panel's name and
        // show_delete false, and closes the panel.
        slot.performClick();
        idle();
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowAppActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(4, picker.getIntExtra("item_position", -1));
        assertEquals("FavoritesPanel", picker.getStringExtra("source_activity"));
        assertFalse(picker.getBooleanExtra("show_delete", true));
        assertEquals(View.GONE, panel.getVisibility());

        // the picker's tool grid: item 3 is the home tool
        ShowAppActivity activity = Robolectric.buildActivity(ShowAppActivity.class, picker).setup().get();
        GridView tools = (GridView) activity.findViewById(R.id.function);
        // Grid position 3 picks the home tool. The choice writes one row for slot 4, and the slot
        // already on screen switches to home_normal.
        tools.performItemClick(null, 3, 3);
        idle();
        assertEquals(1, favouriteRows(4));
        assertEquals(R.drawable.home_normal, resId(slot.getDrawable()));
        openFavourite(R.id.toucher_favorite_4).performClick();
        idle();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(View.GONE, panel.getVisibility());

        // an app picked for slot 0, launched by a tap
        Intent pick = new Intent("com.selnenix.touch.APP");
        // An app choice arrives as the com.selnenix.touch.APP broadcast, carrying package,
        // activity and slot position. The idle lets the receiver store it.
        pick.putExtra("package_name", app.getPackageName());
        pick.putExtra("activity_name", MainActivity.class.getName());
        pick.putExtra("item_position", 0);
        app.sendBroadcast(pick);
        idle();
        openFavourite(R.id.toucher_favorite_0).performClick();
        idle();
        Intent launched = shadowOf(app).getNextStartedActivity();
        // Tapping slot 0 starts that component with ACTION_MAIN, and slot 4's row is left in
        // place.
        assertEquals(new ComponentName(app, MainActivity.class), launched.getComponent());
        assertEquals(Intent.ACTION_MAIN, launched.getAction());
        assertEquals(1, favouriteRows(0));
        assertEquals(1, favouriteRows(4));

        // the slots come back from their rows when the button starts again
        service.destroy();
        // After a fresh start, the slot is rebuilt from its stored row.
        start();
        slot = openFavourite(R.id.toucher_favorite_4);
        assertEquals(R.drawable.home_normal, resId(slot.getDrawable()));
        PanelController.getInstance().hide();
        idle();

        // long press a filled slot: the picker offers Delete, which empties the slot
        assertTrue(openFavourite(R.id.toucher_favorite_4).performLongClick());
        idle();
        picker = shadowOf(app).getNextStartedActivity();
        // A long press on a filled slot opens the picker without the show_delete extra, where
        // Delete is offered. Deleting removes only row 4, and the slot returns to the add icon.
        assertFalse(picker.hasExtra("show_delete"));
        assertEquals(View.GONE, panel.getVisibility());
        activity = Robolectric.buildActivity(ShowAppActivity.class, picker).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        idle();
        assertEquals(0, favouriteRows(4));
        assertEquals(R.drawable.toucher_favorite_add, resId(slot.getDrawable()));
        assertEquals(1, favouriteRows(0));
    }

    @Test
    public void devicePageTogglesActAndShowTheirState() {
        // A sticky battery broadcast of 57 out of 100 and a brightness of 100 are in place before
        // start, so the device page reads them when it is built.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 57);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        app.sendStickyBroadcast(battery);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        start();
        tapSpot();
        click(R.id.toucher_device);
        TextView brightness = (TextView) panel.findViewById(R.id.toucher_toggle_brightness);
        assertEquals(R.drawable.touch_toggle_brightness_100, resId(brightness.getCompoundDrawables()[1]));
        // One click takes brightness from 100 to 255, switches the icon to the 255 variant and
        // sets the panel window's own screenBrightness to 1. The panel stays open.
        click(R.id.toucher_toggle_brightness);
        assertEquals(255, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(R.drawable.touch_toggle_brightness_255, resId(brightness.getCompoundDrawables()[1]));
        assertEquals(app.getString(R.string.toggle_brightness), brightness.getText().toString());
        assertEquals(1f, params(panel).screenBrightness, 0f);
        assertEquals(View.VISIBLE, panel.getVisibility());

        assertEquals("57%", ((TextView) panel.findViewById(R.id.toucher_toggle_battery)).getText().toString());
        click(R.id.toucher_toggle_battery);
        // The battery toggle opens the power-usage screen.
        assertEquals("android.intent.action.POWER_USAGE_SUMMARY", shadowOf(app).getNextStartedActivity().getAction());

        TextView flash = (TextView) panel.findViewById(R.id.toucher_toggle_flashlight);
        assertEquals(app.getString(R.string.toggle_flash_light_off), flash.getText().toString());
        click(R.id.toucher_toggle_flashlight);
        assertEquals(app.getString(R.string.toggle_flash_light_on), flash.getText().toString());
        assertEquals(R.drawable.touch_toggle_flash_light_on, resId(flash.getCompoundDrawables()[1]));

        TextView haptic = (TextView) panel.findViewById(R.id.toucher_toggle_haptic);
        Settings.System.putInt(app.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
        // Haptic feedback is turned off through settings, and the idle lets the panel see the
        // change before the click turns it back on.
        idle();
        click(R.id.toucher_toggle_haptic);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, -1));
        assertEquals(R.drawable.touch_toggle_haptic_feedback_on, resId(haptic.getCompoundDrawables()[1]));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 2, 0);
        click(R.id.toucher_toggle_volume_up);
        click(R.id.toucher_toggle_volume_up);
        click(R.id.toucher_toggle_volume_down);
        // Voice-call volume starts at 2, and up, up, down leaves it at 3. A long press on volume
        // down then opens the sound settings.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        panel.findViewById(R.id.toucher_toggle_volume_down).performLongClick();
        assertEquals(Settings.ACTION_SOUND_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void longPressHidesTheButtonUntilTheNotificationIsTapped() throws Exception {
        start();
        touch(MotionEvent.ACTION_DOWN, 5, params(spot).y + 24 + 5);
        // DOWN is held with no UP. After 600 ms the spot hides, vibrates for 50 ms and posts
        // ongoing notification 101.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, spot.getVisibility());
        assertEquals(50, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(101);
        assertNotNull(n);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(app.getString(R.string.control_center_here), n.tickerText);

        // The notification's content intent brings the spot back and cancels the notification.
        n.contentIntent.send();
        idle();
        assertEquals(View.VISIBLE, spot.getVisibility());
        assertNull(shadowOf(nm).getNotification(101));
    }
}
