/*
 * Drives ControlsService through style changes and checks which overlay it builds and which
 * windows it leaves behind. The stored style is read on create. A control.center.STYLE broadcast
 * stores the new style, replaces service.panel and tears the previous overlay's windows down.
 * Windows are tracked through Robolectric's window manager shadow by taking snapshots of its views
 * and comparing them between styles.
 */
package com.selnenix.smarttoucher.cc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.selnenix.smarttoucher.cc.ui.ControlCenterController;
import com.selnenix.smarttoucher.path.overlay.ControlCenterService;
import com.selnenix.smarttoucher.path.overlay.RayTogglePanel;
import com.selnenix.smarttoucher.toucher.ui.FloatingButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));

    @After
    public void clearBridge() {
        ServiceController.getInstance().clearListeners();
    }

    private List<View> windowsNow() {
        // Copies the shadow's list so the snapshot stays fixed and removeAll on it leaves the
        // window manager untouched.
        return new ArrayList<>(windows.getViews());
    }

    @Test
    public void theStoredStyleBuildsItsOverlayAndAStyleBroadcastRebuildsIt() {
        app.getSharedPreferences("control_center_settings", 0).edit().putInt("control.center.style", 2).commit();
        ControlsService service = Robolectric.buildService(ControlsService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.panel instanceof FloatingButton);
        List<View> touchWindows = windowsNow();
        // Style 2 yields a FloatingButton overlay that owns three windows.
        assertEquals(3, touchWindows.size());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification with id 101 is posted so the test can see the style switch cancel it.
        nm.notify(101, new Notification());
        app.sendBroadcast(new Intent("control.center.STYLE").putExtra("style", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.panel instanceof ControlCenterController);
        assertEquals(1, app.getSharedPreferences("control_center_settings", 0).getInt("control.center.style", 0));
        assertNull(shadowOf(nm).getNotification(101));
        List<View> stripWindows = windowsNow();
        // Removing the style-2 snapshot leaves only the windows added by the new style, and three
        // of them are expected.
        stripWindows.removeAll(touchWindows);
        assertEquals(3, stripWindows.size());
        // The new strip starts closed, so the bridge reports clicks disabled.
        assertFalse(ServiceController.getInstance().isClickEnabled());

        app.sendBroadcast(new Intent("control.center.STYLE").putExtra("style", 4));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.panel instanceof ControlCenterService);
        assertTrue(service.panel.panel instanceof RayTogglePanel);
        // Zero event flags means no phone-state listener stays registered after moving to style 4.
        assertEquals(0, shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getEventFlags());
        for (View strip : stripWindows) {
            // Each window of the style-1 strip must be gone from the window manager.
            assertFalse(windows.getViews().contains(strip));
        }

        service.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
        // onDestroy clears the panel reference once the looper has run.
        assertNull(service.panel);
    }
}
