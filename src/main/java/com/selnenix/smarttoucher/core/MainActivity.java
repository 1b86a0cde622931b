/*
 * Main settings screen that wires a list of setting rows to click handlers, which open the
 * matching settings activities or app actions, plus a toggle whose listener is BootSwitchListener.
 * On every resume it checks whether ControlsService is running and passes that to each feature
 * row. It then shows or hides rows according to the control-center style stored in the
 * control_center_settings preferences. The first onCreate asks the launcher for a home-screen
 * shortcut, and the uninstall row removes the app's device-admin status before opening the system
 * uninstall screen.
 */
package com.selnenix.smarttoucher.core;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.sdk.ActivityHook;
import com.sdk.Bootstrap;
import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.util.DeviceUtils;
import com.selnenix.smarttoucher.cc.panel.shortcut.AdminReceiver;
import com.selnenix.smarttoucher.cc.service.ControlsService;
import com.selnenix.smarttoucher.cc.spread.AppActions;
import com.selnenix.smarttoucher.controls.settings.PanelComponentsSettings;
import com.selnenix.smarttoucher.controls.settings.PluginConfigSettings;
import com.selnenix.smarttoucher.controls.settings.RunningModeSettings;
import com.selnenix.smarttoucher.controls.settings.SpotThemeManagerSettings;
import com.selnenix.smarttoucher.controls.settings.SpotTogglesSettings;
import com.selnenix.smarttoucher.controls.settings.ThemeManagerSettings;
import com.selnenix.smarttoucher.controls.settings.TouchAreaSettings;
import com.selnenix.smarttoucher.customcontrol.widget.HiCtrlSettingsItemView;
import com.selnenix.smarttoucher.customcontrol.widget.HiCtrlSettingsToggleItemView;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	@SuppressWarnings("unused")
	private static final String tag = MainActivity.class.getSimpleName();

	/**
	 * Backed by the control_center_settings file; read for the style number and the boot-enabled
	 * flag.
	 */
	SharedPreferences prefs;

	HiCtrlSettingsToggleItemView controlCenterToggle;
	HiCtrlSettingsItemView themeManagerItem;
	HiCtrlSettingsItemView panelSettingsItem;
	HiCtrlSettingsItemView spotTogglesItem;
	HiCtrlSettingsItemView functionConfigItem;
	HiCtrlSettingsItemView uninstallItem;
	HiCtrlSettingsItemView customPanelItem;

	HiCtrlSettingsItemView supportItem;
	HiCtrlSettingsItemView shareItem;
	HiCtrlSettingsItemView rateItem;

	HiCtrlSettingsItemView styleModeItem;

	private DevicePolicyManager devicePolicyManager;
	private ComponentName adminComponent;
	/**
	 * Built at construction time with this activity and attached to the toggle row in onCreate.
	 */
	CompoundButton.OnCheckedChangeListener toggleListener = new BootSwitchListener(this);

	/**
	 * Sends the launcher's install-shortcut broadcast for this app's own launch intent, with its
	 * label and launcher icon; the duplicate extra set to false asks the launcher not to add a
	 * second copy.
	 */
	private void createShortcut(Context context) {
		Intent shortIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		shortIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);

		String appName = null;
		// If the label lookup throws, the exception is swallowed and the shortcut name extra is
		// sent as null.
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			appName = pm.getApplicationLabel(ai).toString();
		} catch (Exception e) {
		}
		shortIntent.putExtra("android.intent.extra.shortcut.NAME", appName);

		shortIntent.putExtra("duplicate", false);

		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher);

		shortIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

		context.sendBroadcast(shortIntent);
	}

	/**
	 * Defaults to 1 when nothing is stored; onResume indexes four style names with this value
	 * minus one, so only 1 to 4 have a name.
	 */
	private int getControlCenterStyle() {
		return prefs.getInt("control.center.style", 1);
	}

	/**
	 * The flag lives in its own "first" preferences file and defaults to true, and every call
	 * writes it false, so only the first onCreate after install, or after app data is cleared,
	 * creates the shortcut.
	 */
	private void createShortcutOnFirstRun(Context context) {
		SharedPreferences pres = getSharedPreferences("first", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;
		if (pres.getBoolean("isfrist", true))
			createShortcut(context);
		editor = pres.edit();
		editor.putBoolean("isfrist", false);
		editor.commit();
	}

	/**
	 * Each row's state is first updated with the service running status, at one running-services
	 * scan per row. Visibility is then chosen by style: style 1 shows the theme, panel, function
	 * and custom-panel rows and hides spot toggles. Styles 3 and 4 show theme, spot toggles and
	 * function and hide the rest. Any other value, such as 2, shows only theme and function. The
	 * style-mode row's visibility is never changed here.
	 */
	final void updateItemVisibility() {
		styleModeItem.updateState(this, isControlsServiceRunning());
		themeManagerItem.updateState(this, isControlsServiceRunning());

		spotTogglesItem.updateState(this, isControlsServiceRunning());

		panelSettingsItem.updateState(this, isControlsServiceRunning());

		functionConfigItem.updateState(this,isControlsServiceRunning());

		customPanelItem.updateState(this, isControlsServiceRunning());

		if (getControlCenterStyle() == 1) {
			themeManagerItem.setVisibility(View.VISIBLE);
			spotTogglesItem.setVisibility(View.GONE);

			panelSettingsItem.setVisibility(View.VISIBLE);
			functionConfigItem.setVisibility(View.VISIBLE);
			customPanelItem.setVisibility(View.VISIBLE);
		}else if(getControlCenterStyle() == 3 || getControlCenterStyle() == 4){
			themeManagerItem.setVisibility(View.VISIBLE);
			spotTogglesItem.setVisibility(View.VISIBLE);

			panelSettingsItem.setVisibility(View.GONE);
			functionConfigItem.setVisibility(View.VISIBLE);
			customPanelItem.setVisibility(View.GONE);
		} else {
			themeManagerItem.setVisibility(View.VISIBLE);
			spotTogglesItem.setVisibility(View.GONE);

			panelSettingsItem.setVisibility(View.GONE);
			functionConfigItem.setVisibility(View.VISIBLE);
			customPanelItem.setVisibility(View.GONE);
		}
	}

	private void cleanup() {
	}

	/**
	 * Scans the running services the system reports and matches by fully qualified class name,
	 * returning true at the first match and false if none matches.
	 */
	boolean isControlsServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (ControlsService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
			case R.id.styleMgr:
				startActivity(new Intent(MainActivity.this, RunningModeSettings.class));
				break;
			case R.id.ctrl_panel_settings:
				startActivity(new Intent(MainActivity.this, TouchAreaSettings.class));
				break;
			case R.id.settingsThemeManager:
				// Style 1 opens ThemeManagerSettings; every other style opens
				// SpotThemeManagerSettings.
				if (getControlCenterStyle() == 1) {
					startActivity(new Intent(MainActivity.this, ThemeManagerSettings.class));
				} else {
					startActivity(new Intent(MainActivity.this, SpotThemeManagerSettings.class));
				}
				break;
			case R.id.spot_toggles:
				startActivity(new Intent(MainActivity.this, SpotTogglesSettings.class));
				break;
			case R.id.custom_panel_cfg:
				startActivity(new Intent(MainActivity.this, PanelComponentsSettings.class));
				break;
			case R.id.function_config:
				startActivity(new Intent(MainActivity.this, PluginConfigSettings.class));
				break;
			case R.id.actionSupport:
				AppActions.sendFeedbackEmail(MainActivity.this);
				break;
			case R.id.actionShare:
				AppActions.shareApp(MainActivity.this);
				break;
			case R.id.actionRate:
				AppActions.openUrl(MainActivity.this, "market://details?id=" + getPackageName());
				break;
			case R.id.onkey_uninstall:
				boolean isAdminActive = devicePolicyManager.isAdminActive(adminComponent);
				if (adminComponent != null) {
					// The admin must be removed first because Android refuses to uninstall a
					// package while it is an active device administrator. The system uninstall
					// screen is then opened for this package, and a failure to start it is only
					// logged.
					devicePolicyManager.removeActiveAdmin(adminComponent);
					try {
						Uri packageUri = Uri.parse("package:" + getPackageName());
						Intent deleteIntent = new Intent(Intent.ACTION_DELETE, packageUri);
						startActivity(deleteIntent);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			default:
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bootstrap.start(this);
		ActivityHook.attach(this);
		setContentView(R.layout.hi_ctrl_settings);

		// Both are kept for the uninstall row, which deactivates the admin named by AdminReceiver
		// in this package.
		devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
		adminComponent = new ComponentName(getPackageName(), AdminReceiver.class.getName());

		prefs = getSharedPreferences("control_center_settings", Context.MODE_PRIVATE);

		controlCenterToggle = (HiCtrlSettingsToggleItemView) findViewById(R.id.controls_center);
		controlCenterToggle.setLeftText(getResources().getString(R.string.title_controls_center));
		controlCenterToggle.setToggleListener(toggleListener);

		themeManagerItem = (HiCtrlSettingsItemView) findViewById(R.id.settingsThemeManager);
		themeManagerItem.setLeftText(getResources().getString(R.string.title_theme_manger));
		themeManagerItem.setOnClickListener(this);

		styleModeItem = (HiCtrlSettingsItemView) findViewById(R.id.styleMgr);
		styleModeItem.setLeftText(getString(R.string.running_mode));
		styleModeItem.setOnClickListener(this);

		panelSettingsItem = (HiCtrlSettingsItemView) findViewById(R.id.ctrl_panel_settings);
		panelSettingsItem.setLeftText(getResources().getString(R.string.ctrl_panel_settings));
		panelSettingsItem.setOnClickListener(this);

		spotTogglesItem = (HiCtrlSettingsItemView) findViewById(R.id.spot_toggles);
		spotTogglesItem.setLeftText(getResources().getString(R.string.shortcut_toggles));
		spotTogglesItem.setOnClickListener(this);

		functionConfigItem = (HiCtrlSettingsItemView) findViewById(R.id.function_config);
		functionConfigItem.setLeftText(getResources().getString(R.string.function_config));

		functionConfigItem.setOnClickListener(this);

		SharedPreferences sp = getSharedPreferences(getPackageName(), Context.MODE_MULTI_PROCESS);

		customPanelItem = (HiCtrlSettingsItemView) findViewById(R.id.custom_panel_cfg);
		customPanelItem.setLeftText(getResources().getString(R.string.title_custom_panel));
		customPanelItem.setOnClickListener(this);

		uninstallItem=(HiCtrlSettingsItemView)findViewById(R.id.onkey_uninstall);
		uninstallItem.setLeftText(getResources().getString(R.string.onkey_uninstall));
		uninstallItem.setOnClickListener(this);

		supportItem = (HiCtrlSettingsItemView) findViewById(R.id.actionSupport);
		supportItem.setLeftText(getResources().getString(R.string.action_support));
		supportItem.setOnClickListener(this);

		shareItem = (HiCtrlSettingsItemView) findViewById(R.id.actionShare);
		shareItem.setLeftText(getResources().getString(R.string.action_share));
		shareItem.setOnClickListener(this);

		rateItem = (HiCtrlSettingsItemView) findViewById(R.id.actionRate);
		rateItem.setLeftText(getResources().getString(R.string.action_rate));
		rateItem.setOnClickListener(this);


		// The rate row, which opens a market details link for this package, is hidden when
		// DeviceUtils reports Chinese.
		boolean fromCN = DeviceUtils.isChinese(this);

		rateItem.setVisibility((fromCN ? View.GONE : View.VISIBLE));

		if (ControlsApplication.ready) {
		}

		// The initial toggle state comes from the stored boot flag, which defaults to true;
		// onResume replaces it with the actual service running state.
		controlCenterToggle.setToggleState(prefs.getBoolean("settings_boot_enabled", true));
		createShortcutOnFirstRun(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the upgrade item is consumed; returning false for any other item leaves it to
		// default handling.
		switch (item.getItemId()) {
			case R.id.action_upgrade:
				AppActions.openStore(this);
				return true;
			default:
				return false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so row states and visibility follow any change to
		// the stored style or the service since the last visit.
		updateItemVisibility();
		// style values start at 1
		String[] styleNames = { getString(R.string.style_control_center), getString(R.string.style_touch),
				getString(R.string.style_path), getString(R.string.style_ray) };
		// Maps a style to its name by value minus one: style 3 picks index 2, the path style name,
		// while a stored value outside 1 to 4 throws ArrayIndexOutOfBoundsException.
		styleModeItem.setRightText(styleNames[getControlCenterStyle() - 1]);
		// The toggle shows whether ControlsService is running now, not the stored boot flag.
		controlCenterToggle.setToggleState(isControlsServiceRunning());
	}

	@Override
	public void onStop() {
		super.onStop();

		cleanup();
	}

}
