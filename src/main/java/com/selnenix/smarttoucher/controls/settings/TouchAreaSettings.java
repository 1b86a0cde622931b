/*
 * Edits the touch area's side, alignment, width and height, plus three on/off options, all stored
 * in the "control_center_settings" preferences. onResume loads the stored values into the widgets
 * and broadcasts atSetting true. onPause saves width, height and alignment and broadcasts
 * atSetting false, so each visible session is bracketed by the pair. Which alignments are offered
 * depends on the side, through sideGravities. A receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.SeekBar;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.BaseActivity;
import com.selnenix.smarttoucher.core.layout.TouchableLayout;
import com.selnenix.smarttoucher.customcontrol.widget.HiCtrlSettingsToggleItemView;
import com.selnenix.smarttoucher.customcontrol.widget.SingleChoice;

import java.util.HashMap;

public class TouchAreaSettings extends BaseActivity {
    SharedPreferences prefs;
    SeekBar widthBar;
    SeekBar heightBar;
    HiCtrlSettingsToggleItemView arrowToggle;
    HiCtrlSettingsToggleItemView effectToggle;
    HiCtrlSettingsToggleItemView vibrationToggle;
    SingleChoice gravityChoice;
    GravityAdapter gravityAdapter;
    SingleChoice sideChoice;
    String[] sideNames;
    final int[] sideValues = TouchableLayout.gravityValues;
    final int[] bottomSideIcons = TouchableLayout.bottomGravityIcons;
	final int[] rightSideIcons = TouchableLayout.rightGravityIcons;
	final int[] leftSideIcons = TouchableLayout.leftGravityIcons;
    final int[] bottomGravities = TouchableLayout.horizontalGravities;
	final int[] verticalGravities = TouchableLayout.verticalGravities;
    /**
     * Raw map from boxed side value to its GravityOptions. Keys are put as ints and looked up with
     * an int, so both sides box to Integer and match.
     */
    HashMap sideGravities = new HashMap();

    private BroadcastReceiver receiver = new SettingsRefreshReceiver(this);

	/**
	 * The stored width and height carry offsets of 10 and 5, which saveSettings adds back.
	 * Example: the default width of 100 gives progress 90, and the default height of 22 gives
	 * progress 17.
	 */
	final void loadSettings() {
	    TouchableLayout config = new TouchableLayout();
        config.visible = prefs.getBoolean("disguise_auto", false);
        config.gravity = prefs.getInt("disguise_side", 80);
        config.widthPercent = prefs.getInt("disguise_width", 100) - 10;
        config.height = prefs.getInt("disguise_height", 22) - 5;
        config.alignment = prefs.getInt("disguise_gravity", 17);
        // With "disguise_auto" off, the side choice is matched against sideValues, and a value
        // with no match leaves the current choice as it is. With it on, choice 0 is always
        // selected.
        if(!config.visible) {
            for (int i = 0; i < sideValues.length; i++) {
                if(config.gravity == sideValues[i]) {
                    sideChoice.setCurrentChoice(i);
                    break;
                }
            }
        } else {
            sideChoice.setCurrentChoice(0);
        }
        // The alignment list is rebuilt for the stored side before the stored alignment is
        // matched, even when choice 0 was forced. An alignment not in that side's values leaves
        // the current choice unchanged.
        GravityOptions sideOptions = (GravityOptions) sideGravities.get(
                config.gravity);
        gravityAdapter.setData(sideOptions);
                for (int i = 0; i < sideOptions.values.length; i++) {
                    if(config.alignment == sideOptions.values[i]) {
                        gravityChoice.setCurrentChoice(i);
                        break;
                    }
                }
        widthBar.setProgress(config.widthPercent);
        heightBar.setProgress(config.height);
    }

    // Gravity options per side: 80 bottom, 3 left, 5 right.
    void buildSideGravities() {
        GravityOptions bottomOptions = new GravityOptions(this);
        bottomOptions.labels = getResources().getStringArray(R.array.vertical_gravity);
        bottomOptions.icons = bottomSideIcons;
        bottomOptions.values = bottomGravities;
        sideGravities.put(80, bottomOptions);

        GravityOptions leftOptions = new GravityOptions(this);
        leftOptions.labels = getResources().getStringArray(R.array.horizontal_gravity);
        leftOptions.icons = leftSideIcons;
        leftOptions.values = verticalGravities;
        sideGravities.put(3, leftOptions);

        GravityOptions rightOptions = new GravityOptions(this);
        rightOptions.labels = getResources()
                .getStringArray(R.array.horizontal_gravity);
        rightOptions.icons = rightSideIcons;
        rightOptions.values = verticalGravities;
        sideGravities.put(5, rightOptions);
    }

    /**
     * Reverses the offsets in loadSettings: progress 90 is stored as width 100, and height
     * progress 17 as 22. The alignment is the current item of gravityChoice cast to Integer. Each
     * value is committed in its own synchronous edit, and the side and toggles are not saved here.
     */
    void saveSettings() {
        prefs.edit()
            .putInt("disguise_width", widthBar.getProgress() + 10)
            .commit();
        prefs.edit()
            .putInt("disguise_height", heightBar.getProgress() + 5)
            .commit();
        prefs.edit()
            .putInt("disguise_gravity", (Integer) gravityChoice.getCurrentItem())
            .commit();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hi_ctrl_panel_settings);
	    buildSideGravities();
	    sideNames = getResources().getStringArray(R.array.touchable_area_sides);
		// buildSideGravities runs before this assignment and does not use prefs. Everything after
		// this line does.
		prefs = getSharedPreferences("control_center_settings",
				MODE_PRIVATE);
        widthBar = (SeekBar) findViewById(R.id.settingsTouchableWidth);
        widthBar.setOnSeekBarChangeListener(new TouchAreaWidthListener(this));
        heightBar = (SeekBar) findViewById(R.id.settingsTouchableHeight);
        heightBar.setOnSeekBarChangeListener(new TouchAreaHeightListener(this));
        arrowToggle = (HiCtrlSettingsToggleItemView) findViewById(R.id.arrow_enabled);
        arrowToggle.setLeftText(getResources().getString(R.string.title_controls_indicator));
        // Each toggle shows its stored state, with on as the default, and gets its own listener.
        arrowToggle.setToggleState(prefs.getBoolean("settings_arrow_enabled", true));
        arrowToggle.setToggleListener(new ArrowIndicatorCheckListener(this));
        effectToggle = (HiCtrlSettingsToggleItemView) findViewById(R.id.settingsArrowEffect);
        effectToggle.setLeftText(getResources().getString(R.string.title_arrow_click_to_expand));
        effectToggle.setToggleState(prefs.getBoolean("settings_arrow_click_effect_enabled", true));
        effectToggle.setToggleListener(new ArrowEffectCheckListener(this));
        vibrationToggle = (HiCtrlSettingsToggleItemView) findViewById(R.id.settingsTouchVibration);
        vibrationToggle.setLeftText(getResources().getString(R.string.title_touch_vibration));
        vibrationToggle.setToggleState(prefs.getBoolean("touch_vibration", true));
        vibrationToggle.setToggleListener(new TouchVibrationCheckListener(this));
        gravityChoice = (SingleChoice) findViewById(R.id.touchableControlGravity);
        gravityAdapter = new GravityAdapter(this);
        gravityChoice.setAdapter(gravityAdapter);
        gravityChoice.setOnChoiceChangedListener(new TouchAreaGravityChoiceListener(this));
        sideChoice = (SingleChoice) findViewById(R.id.touchableControlSide);
        sideChoice.setAdapter(new SideAdapter(this));
        sideChoice.setOnChoiceChangedListener(new DisguiseSideChoiceListener(this));
        // The receiver takes "action_touch_area_settings" broadcasts for as long as the activity
        // exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_touch_area_settings");
        this.registerReceiver(receiver, filter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        this.unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Values are saved before the atSetting false broadcast goes out.
        saveSettings();
        Intent intent = new Intent(
                "com.selnenix.smarttoucher.action.TOUCHABLE_AT_SETTING");
        intent.putExtra("atSetting", false);
        this.sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the widgets wired in onCreate are refreshed from the
        // preferences each time the screen returns.
        loadSettings();
        Intent intent = new Intent(
                "com.selnenix.smarttoucher.action.TOUCHABLE_AT_SETTING");
        intent.putExtra("atSetting", true);
        this.sendBroadcast(intent);
    }
}
