/*
 * Drives the control-center overlay under Robolectric with stored style 3 (arc) or 4 (ray). Each
 * test stores preferences, creates ControlsService, and then reaches the spot and the toggle panel
 * through the PathManager singleton's controller. Touches are built at screen coordinates, turned
 * into spot-local points the way the overlay window would, and dispatched straight to the spot
 * view. The main looper is advanced after each step, so posted work such as panel opening,
 * settings observers and receiver callbacks has run before the asserts. Windows are read from the
 * shadow window manager, and toggle state from system settings and from the resource each icon was
 * created from.
 */
package com.selnenix.smarttoucher.path.overlay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.service.ControlsService;
import com.selnenix.smarttoucher.core.SettingsUris;
import com.selnenix.smarttoucher.core.theme.ThemeResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PathStylesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<ControlsService> service;
    private ControlCenterService s;
    private TogglePanel panel;

    private void idle() {
        // Advances the looper clock by a full second instead of only running ready tasks, so
        // delayed posts also fire, such as the long-press timeout the ray test relies on.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** ControlsService with style 3 (arc) or 4 (ray) stored, as the app starts it. */
    private void start(int style) {
        // Style and airplane mode are committed before the service is created, since creation
        // builds the overlay for the stored style. commit() writes synchronously, so the value is
        // there when create reads it.
        app.getSharedPreferences("control_center_settings", 0).edit().putInt("control.center.style", style).commit();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        service = Robolectric.buildService(ControlsService.class).create();
        idle();
        // Controller and panel are only read after create and the idle. The TogglePanel cast holds
        // for the arc and ray styles used here.
        s = PathManager.getInstance().controller;
        panel = (TogglePanel) s.panel;
    }

    private List<View> windows() {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // Copied, so the caller checks a snapshot of the windows taken at this call.
        return new ArrayList<>(wm.getViews());
    }

    /** A touch on the spot at a screen point, with the spot-local point the window puts under it. */
    private void touch(int action, int rawX, int rawY) {
        TouchSpotView spot = s.floatingView;
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        // The local point is the raw point minus the window origin and the status bar height. For
        // example, raw x 24 on a spot at x 0 stays local x 24, while y loses both params.y and
        // statusBarHeight.
        e.setLocation(rawX - spot.params.x, rawY - spot.params.y - spot.statusBarHeight);
        spot.dispatchTouchEvent(e);
    }

    private void tapSpot() {
        // Adding statusBarHeight turns the spot's centre into the screen point a finger would hit,
        // and touch() takes it back off for the local point.
        int x = s.floatingView.getCenterX(), y = s.floatingView.getCenterY() + s.floatingView.statusBarHeight;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        idle();
    }

    private String icon(View v) {
        // Gives the entry name of the drawable an ImageView was created from, such as
        // spot_rotate_on, so toggle states are compared by resource name.
        return app.getResources().getResourceEntryName(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void style3SpotOpensTheArcAToggleActsAndTapBackOrBackgroundClose() {
        ThemeResources.setCurrentSpotArrow(app, "_bird");
        start(3);
        // Three windows exist after start. The panel window is already added but stays GONE until
        // the first tap.
        assertEquals(3, windows().size());
        assertEquals(View.GONE, panel.panelLayout.getVisibility());
        // With no saved track position, the spot's centre starts at (24, 259).
        assertEquals(24, s.floatingView.getCenterX());
        assertEquals(259, s.floatingView.getCenterY());
        assertEquals("spot_bird", icon(s.floatingView.findViewById(R.id.touch_spot)));
        ViewGroup items = panel.itemLayout;
        // Six toggle items appear when no order is stored. The stored-order test shows that a
        // stored list changes this count.
        assertEquals(6, items.getChildCount());

        tapSpot();
        assertTrue(s.expanded);
        assertEquals(View.VISIBLE, panel.panelLayout.getVisibility());
        // left middle: a half circle on the right of the spot, first item on top, last at the bottom
        View first = items.getChildAt(0), last = items.getChildAt(5);
        assertTrue(first.getTop() < last.getTop());
        // Item 2 lying right of item 0 shows that the half circle bulges away from the spot
        // between its two ends.
        assertTrue(first.getLeft() < items.getChildAt(2).getLeft());

        View rotation = items.getChildAt(4);
        // Item 4 is the rotation toggle. A click turns ACCELEROMETER_ROTATION to 1, and the icon
        // follows from spot_rotate_off to spot_rotate_on.
        assertEquals("spot_rotate_off", icon(rotation));
        rotation.performClick();
        idle();
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals("spot_rotate_on", icon(rotation));

        // Three ways of closing are checked in turn: a second tap on the spot, the Back key, and a
        // click on the panel background. Each must also reset expanded.
        tapSpot();
        assertFalse(s.expanded);
        assertEquals(View.GONE, panel.panelLayout.getVisibility());

        tapSpot();
        assertTrue(s.expanded);
        panel.panelLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(s.expanded);
        assertEquals(View.GONE, panel.panelLayout.getVisibility());

        tapSpot();
        assertTrue(s.expanded);
        panel.panelLayout.performClick();
        idle();
        assertFalse(s.expanded);
        assertEquals(View.GONE, panel.panelLayout.getVisibility());

        // Destroying the service must remove both overlay windows and leave no ShowActionReceiver
        // among the receivers still registered.
        service.destroy();
        idle();
        assertFalse(windows().contains(s.floatingView));
        assertFalse(windows().contains(panel.panelLayout));
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(w.broadcastReceiver instanceof ShowActionReceiver);
        }
    }

    @Test
    public void style4RayOpensInARowAndALongPressHidesTheSpotUntilTheNotificationIsTapped() throws Exception {
        start(4);
        TouchSpotView spot = s.floatingView;
        // No spot arrow theme is set in this test, so the default spot icon is used.
        assertEquals("spot_default", icon(spot.findViewById(R.id.touch_spot)));
        tapSpot();
        assertTrue(s.expanded);
        assertEquals(View.VISIBLE, panel.panelLayout.getVisibility());
        // one row starting past the spot on its (left) side
        ViewGroup items = panel.itemLayout;
        // Checks that the items form one row. The first item starts at or past the spot window's
        // width, and for i from 1 to 5 each item starts strictly right of the previous one's right
        // edge, at the same top.
        assertTrue(items.getChildAt(0).getLeft() >= spot.params.width);
        for (int i = 1; i < 6; i++) {
            assertTrue(items.getChildAt(i - 1).getRight() < items.getChildAt(i).getLeft());
            assertEquals(items.getChildAt(0).getTop(), items.getChildAt(i).getTop());
        }
        View wifi = items.getChildAt(1);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        boolean was = wm.isWifiEnabled();
        wifi.performClick();
        // The Wi-Fi state flips synchronously, so WifiManager is read with no idle, and the icon
        // names the new state.
        assertEquals(!was, wm.isWifiEnabled());
        assertEquals(was ? "spot_wifi_off" : "spot_wifi_on", icon(wifi));
        tapSpot();
        assertFalse(s.expanded);
        assertEquals(View.GONE, panel.panelLayout.getVisibility());

        int x = spot.getCenterX(), y = spot.getCenterY() + spot.statusBarHeight;
        // DOWN, then a one-second idle so the long-press timeout fires, then UP. The spot hides
        // instead of toggling the panel, and notification 101 is posted.
        touch(MotionEvent.ACTION_DOWN, x, y);
        idle();
        touch(MotionEvent.ACTION_UP, x, y);
        idle();
        assertEquals(View.GONE, spot.getVisibility());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(101);
        assertEquals(app.getString(R.string.control_center_here), n.tickerText);
        // Sending the notification's content intent shows the spot again and cancels notification
        // 101.
        n.contentIntent.send();
        idle();
        assertEquals(View.VISIBLE, spot.getVisibility());
        assertNull(shadowOf(nm).getNotification(101));
    }

    /** Each item's centre lies on the given side of the arc's centre (x, y: -1, 0 = either, 1). */
    private void assertItemsToward(int x, int y) {
        ViewGroup items = panel.itemLayout;
        for (int i = 0; i < items.getChildCount(); i++) {
            View c = items.getChildAt(i);
            // Multiplying by the sign lets one check serve every side. With x = 1, a child centred
            // at 70 in a 100-wide layout gives 1 * (70 - 50) = 20 >= 0, while one centred at 30
            // gives -20 and fails. With x = 0 the check always passes, and integer division can
            // move a centre down by one pixel.
            assertTrue(x * ((c.getLeft() + c.getRight()) / 2 - items.getWidth() / 2) >= 0);
            assertTrue(y * ((c.getTop() + c.getBottom()) / 2 - items.getHeight() / 2) >= 0);
        }
    }

    @Test
    public void theArcFollowsTheSpotsPlaceAndADragClosesItSnapsAndReanchors() {
        // kept at the top left corner: a quarter arc to the right and down, shown at the first tap
        app.getSharedPreferences("TouchSpot", 0).edit().putInt("track_y", 0).commit();
        // track_y 0 is stored before start, which puts the spot at the top of the left edge. The
        // first tap should then open a quarter arc toward +x and +y.
        start(3);
        TouchSpotView spot = s.floatingView;
        tapSpot();
        assertTrue(s.expanded);
        assertEquals(View.VISIBLE, panel.panelLayout.getVisibility());
        assertItemsToward(1, 1);

        // DOWN at (24, 48) lands on the spot. The move far from it starts a drag, and the drag
        // alone closes the open arc before any UP.
        touch(MotionEvent.ACTION_DOWN, 24, 48);
        touch(MotionEvent.ACTION_MOVE, 200, 200);
        assertFalse(s.expanded);
        assertEquals(View.GONE, panel.panelLayout.getVisibility());
        touch(MotionEvent.ACTION_MOVE, 250, 283);
        // Dropped at (250, 283), the spot snaps to x 272 on the right edge with y 235. Both
        // numbers are written to the TouchSpot preferences.
        touch(MotionEvent.ACTION_UP, 250, 283);
        idle();
        // snapped to the right edge at the drop height, kept there
        assertEquals(272, spot.params.x);
        assertEquals(235, spot.params.y);
        assertEquals(272, app.getSharedPreferences("TouchSpot", 0).getInt("track_x", 0));
        assertEquals(235, app.getSharedPreferences("TouchSpot", 0).getInt("track_y", 0));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) panel.itemLayout.getLayoutParams();
        // The item layout is recentred on the moved spot. 296 and 259 are 272 and 235 plus 24, and
        // subtracting half the measured size puts the layout's middle there.
        assertEquals(296 - panel.itemLayout.getMeasuredWidth() / 2, lp.leftMargin);
        assertEquals(259 - panel.itemLayout.getMeasuredHeight() / 2, lp.topMargin);

        // right middle: a half arc on the left, from the top down
        tapSpot();
        assertTrue(s.expanded);
        assertEquals(View.VISIBLE, panel.panelLayout.getVisibility());
        // On the right edge at mid height, only x is constrained: every item lies left of centre.
        // y = 0 allows both halves, with item 0 above item 5.
        assertItemsToward(-1, 0);
        assertTrue(panel.itemLayout.getChildAt(0).getTop() < panel.itemLayout.getChildAt(5).getTop());
    }

    @Test
    public void storedOrderOfFewIdsAndAnUnlistedTimeoutReloadThePanel() {
        start(3);
        ContentValues v = new ContentValues();
        v.put("name", "spot_toggles_visible_order");
        v.put("value", "3,1");
        // Inserting the order row through the settings provider is enough; after the idle the
        // panel has rebuilt itself. "3,1" yields the data and Wi-Fi toggles in that order, plus a
        // trailing settings item.
        app.getContentResolver().insert(SettingsUris.controlSettingUri, v);
        idle();
        ViewGroup items = panel.itemLayout;
        assertEquals(3, items.getChildCount());
        assertTrue(icon(items.getChildAt(0)).startsWith("spot_data_"));
        assertTrue(icon(items.getChildAt(1)).startsWith("spot_wifi_"));
        assertEquals("toggle_settings_bg", icon(items.getChildAt(2)));

        // 30 min is not one of the six timeout icons: the 1 min icon stands in
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 1800000);
        v.put("value", "5");
        // An update to the same row reloads the panel again. Id 5 alone leaves the timeout toggle
        // and one more item.
        app.getContentResolver().update(SettingsUris.controlSettingUri, v, "name = ?", new String[] {"spot_toggles_visible_order"});
        idle();
        assertEquals(2, items.getChildCount());
        // 1800000 ms has no icon of its own, so spot_timeout_1m is shown. A click then moves to
        // 15000 ms and spot_timeout_15s, so cycling from an unlisted value lands on 15 seconds.
        assertEquals("spot_timeout_1m", icon(items.getChildAt(0)));
        items.getChildAt(0).performClick();
        idle();
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertEquals("spot_timeout_15s", icon(items.getChildAt(0)));
    }
}
