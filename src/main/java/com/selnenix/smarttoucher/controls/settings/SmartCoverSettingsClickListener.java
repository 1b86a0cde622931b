/*
 * Opens the SmartCoverSettings page on click. Any exception thrown by startActivity is caught and
 * dropped with no message, so a failed launch leaves the current page as it was.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.Intent;
import android.view.View;

/**
 * 点击跳转到SmartCoverSettings设置页面，启动失败时忽略
 *
 */
class SmartCoverSettingsClickListener implements View.OnClickListener
{

  final PluginConfigSettings activity;

  SmartCoverSettingsClickListener(PluginConfigSettings activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    try
    {
      activity.startActivity(new Intent(activity, SmartCoverSettings.class));
      return;
    }
    catch (Exception exception)
    {
      return;
    }
  }
}
