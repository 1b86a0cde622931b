/*
 * Tests the settings home screen. It covers which rows show for styles 1 to 4, whether they are
 * enabled depending on whether ControlsService runs, the on/off switch that starts or stops the
 * service and stores settings_boot_enabled, the activity each row launches, the uninstall row, and
 * the launcher shortcut broadcast sent only once. serviceRunning fakes ActivityManager's list of
 * running services, and open stores the style. Both happen before the activity is set up, which is
 * when the screen reads them.
 */
package com.selnenix.smarttoucher.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.panel.shortcut.AdminReceiver;
import com.selnenix.smarttoucher.cc.service.ControlsService;
import com.selnenix.smarttoucher.controls.settings.PanelComponentsSettings;
import com.selnenix.smarttoucher.controls.settings.PluginConfigSettings;
import com.selnenix.smarttoucher.controls.settings.RunningModeSettings;
import com.selnenix.smarttoucher.controls.settings.SpotThemeManagerSettings;
import com.selnenix.smarttoucher.controls.settings.SpotTogglesSettings;
import com.selnenix.smarttoucher.controls.settings.ThemeManagerSettings;
import com.selnenix.smarttoucher.controls.settings.TouchAreaSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void serviceRunning(boolean running) {
        // Only ControlsService's component is placed in the fake list.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, ControlsService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(running ? Collections.singletonList(info) : Collections.<ActivityManager.RunningServiceInfo>emptyList());
    }

    private MainActivity open(int style) {
        // commit writes synchronously, so the style is stored before setup reads it. Each call
        // builds a new activity.
        app.getSharedPreferences("control_center_settings", 0).edit().putInt("control.center.style", style).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private boolean shown(MainActivity activity, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both give false. An id missing from the
        // layout throws here.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void rowsFollowTheStyleAndTheServiceState() {
        serviceRunning(true);
        MainActivity style1 = open(1);
        // Style 1 shows the panel, custom panel and rate rows but hides spot toggles. The style
        // row's right text names the control center style.
        assertTrue(shown(style1, R.id.ctrl_panel_settings) && shown(style1, R.id.custom_panel_cfg) && shown(style1, R.id.actionRate));
        assertFalse(shown(style1, R.id.spot_toggles));
        assertEquals(app.getString(R.string.style_control_center), style1.styleModeItem.getRightTxt());
        assertTrue(style1.themeManagerItem.isEnabled());

        MainActivity style3 = open(3);
        // Style 3 swaps the panel rows for spot toggles, and its style text reads as the path
        // style.
        assertTrue(shown(style3, R.id.spot_toggles));
        assertFalse(shown(style3, R.id.ctrl_panel_settings) || shown(style3, R.id.custom_panel_cfg));
        assertEquals(app.getString(R.string.style_path), style3.styleModeItem.getRightTxt());

        MainActivity style2 = open(2);
        // Style 2 shows neither spot toggles nor the panel row, but keeps the theme and function
        // rows.
        assertFalse(shown(style2, R.id.spot_toggles) || shown(style2, R.id.ctrl_panel_settings));
        assertTrue(shown(style2, R.id.settingsThemeManager) && shown(style2, R.id.function_config));

        serviceRunning(false);
        // Same style 1, but no running service: the theme and style items are disabled and the
        // switch reads off.
        MainActivity stopped = open(1);
        assertFalse(stopped.themeManagerItem.isEnabled() || stopped.styleModeItem.isEnabled());
        assertFalse(stopped.controlCenterToggle.getToggleState());
    }

    @Test
    @Config(qualifiers = "zh")
    public void rateIsHiddenInChinese() {
        serviceRunning(true);
        // The zh qualifier is enough to hide the rate row.
        assertFalse(shown(open(1), R.id.actionRate));
    }

    @Test
    public void theSwitchStartsAndStopsTheServiceAndStoresTheChoice() {
        serviceRunning(true);
        MainActivity activity = open(1);
        // Opening sets the switch from settings_boot_enabled (true), which starts the service.
        assertEquals(ControlsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is posted under id 101 so the test can check that turning the switch off
        // cancels it.
        nm.notify(101, new Notification());
        // The fake running list is emptied before the click so it matches the stop the click
        // issues.
        serviceRunning(false);
        activity.findViewById(R.id.toggle_view).performClick();
        assertEquals(ControlsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(nm).getNotification(101));
        // The default passed here is true, so false proves a stored false. The check after the
        // second click uses default false for the same reason.
        assertFalse(activity.prefs.getBoolean("settings_boot_enabled", true));
        assertFalse(activity.themeManagerItem.isEnabled());

        activity.findViewById(R.id.toggle_view).performClick();
        // The second click starts the service again.
        assertNotNull(shadowOf(app).getNextStartedService());
        assertTrue(activity.prefs.getBoolean("settings_boot_enabled", false));
    }

    @Test
    public void eachRowOpensItsScreen() {
        serviceRunning(true);
        MainActivity activity = open(1);
        // Rows and screens are paired by index. Each click consumes the next recorded start.
        int[] rows = {R.id.styleMgr, R.id.ctrl_panel_settings, R.id.settingsThemeManager, R.id.custom_panel_cfg, R.id.function_config};
        Class<?>[] screens = {RunningModeSettings.class, TouchAreaSettings.class, ThemeManagerSettings.class, PanelComponentsSettings.class, PluginConfigSettings.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Style 4 uses the spot screens: the spot toggles row, and the same theme row id opening
        // SpotThemeManagerSettings.
        MainActivity spot = open(4);
        spot.findViewById(R.id.spot_toggles).performClick();
        assertEquals(SpotTogglesSettings.class.getName(), shadowOf(spot).getNextStartedActivity().getComponent().getClassName());
        spot.findViewById(R.id.settingsThemeManager).performClick();
        assertEquals(SpotThemeManagerSettings.class.getName(), shadowOf(spot).getNextStartedActivity().getComponent().getClassName());

        spot.findViewById(R.id.actionSupport).performClick();
        // The started intent carries the real mail intent inside EXTRA_INTENT. The share check
        // below reads it the same way.
        Intent mail = shadowOf(spot).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Smart Toucher"));
        // The mail text ends with the app's version line.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("Version: 1.0"));
        spot.findViewById(R.id.actionShare).performClick();
        Intent share = shadowOf(spot).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.selnenix.smarttoucher"));
        spot.findViewById(R.id.actionRate).performClick();
        assertEquals("market://details?id=com.selnenix.smarttoucher", shadowOf(spot).getNextStartedActivity().getDataString());

        // RoboMenu lets the test create the options menu and select its upgrade item without an
        // action bar.
        RoboMenu menu = new RoboMenu(spot);
        spot.onCreateOptionsMenu(menu);
        spot.onOptionsItemSelected(menu.findItem(R.id.action_upgrade));
        assertEquals("com.selnenix.smarttoucher.cc.activity.UpgradeActivity", shadowOf(spot).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneKeyUninstallDropsTheAdminThenDeletesTheApp() {
        serviceRunning(true);
        MainActivity activity = open(1);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, AdminReceiver.class);
        // The admin is made active first. The click removes it and then starts the package delete.
        shadowOf(dpm).setActiveAdmin(admin);
        activity.findViewById(R.id.onkey_uninstall).performClick();
        assertFalse(dpm.isAdminActive(admin));
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.selnenix.smarttoucher", delete.getDataString());
    }

    @Test
    public void theLauncherShortcutIsRequestedOnTheFirstRunOnly() {
        serviceRunning(true);
        // Both opens share the same preferences, so the second open finds the shortcut already
        // requested and sends nothing.
        open(1);
        open(1);
        int shortcuts = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                shortcuts++;
                assertEquals(app.getString(R.string.app_name), sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
                // The duplicate extra is false, so the launcher is asked not to add a second copy.
                assertFalse(sent.getBooleanExtra("duplicate", true));
            }
        }
        // Exactly one INSTALL_SHORTCUT broadcast across the two opens.
        assertEquals(1, shortcuts);
    }
}
