/*
 * Saves a switch's on or off state as the boolean preference lab_keyboard_pattern each time it
 * changes. commit writes synchronously, so the value is stored before the callback returns.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * 保存"lab_keyboard_pattern"开关的状态
 * 
 *
 */
class PatternToggleListener implements CompoundButton.OnCheckedChangeListener
{

  final PluginConfigSettings activity;

  PatternToggleListener(PluginConfigSettings activity)
  {
    this.activity = activity;
  }

  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    SharedPreferences.Editor editor = activity.preferences.edit();
    editor.putBoolean("lab_keyboard_pattern", isChecked);
    editor.commit();
  }
}
