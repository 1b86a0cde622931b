/*
 * Shows a settings screen with three rows: a do-not-disturb row that opens DisturbSetting, a
 * keyboard-pattern toggle, and a smart-cover row. The activity handles clicks only for the
 * do-not-disturb row. The toggle and the smart-cover row each get their own listener object, built
 * on this activity. The toggle's starting state is read from the "control_center_settings"
 * preferences, which other screens in this package also open.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.customcontrol.widget.HiCtrlSettingsItemView;
import com.selnenix.smarttoucher.customcontrol.widget.HiCtrlSettingsToggleItemView;
import com.selnenix.smarttoucher.dnd.DisturbSetting;

public class PluginConfigSettings extends ActionBarActivity implements View.OnClickListener{

    HiCtrlSettingsItemView sleepModeItem;
    HiCtrlSettingsToggleItemView keyboardPatternItem;
    HiCtrlSettingsItemView smartCoverItem;
    
    SharedPreferences preferences;
    
    @Override
    public void onClick(View v) {
        // Only the view with id sleep_mode_cfg is handled; clicks from any other view fall to the
        // default branch and do nothing.
        switch(v.getId())
        {
        case R.id.sleep_mode_cfg:
            Intent intent = new Intent(this, DisturbSetting.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hi_ctrl_plugin_settings);
        
        sleepModeItem = (HiCtrlSettingsItemView)findViewById(R.id.sleep_mode_cfg);
        sleepModeItem.setLeftText(getResources().getString(R.string.donotdisturb_mode));
        sleepModeItem.setOnClickListener(this);
        
        // Must be opened before the toggle below reads from it.
        preferences = getSharedPreferences("control_center_settings", MODE_PRIVATE);
        
        keyboardPatternItem  = (HiCtrlSettingsToggleItemView) findViewById(R.id.click_detection);
        keyboardPatternItem.setLeftText(getResources().getString(R.string.title_keyboard_pattern));
        // The keyboard pattern flag is stored under "lab_keyboard_pattern" and counts as off when
        // the key is absent.
        keyboardPatternItem.setToggleState(preferences.getBoolean("lab_keyboard_pattern", false));
        keyboardPatternItem.setToggleListener(new PatternToggleListener(this));
        
        smartCoverItem = (HiCtrlSettingsItemView) findViewById(R.id.smart_cover);
        smartCoverItem.setLeftText(getString(R.string.smart_cover));
        smartCoverItem.setOnClickListener(new SmartCoverSettingsClickListener(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
