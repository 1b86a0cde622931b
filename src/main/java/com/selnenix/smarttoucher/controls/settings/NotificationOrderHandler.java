/*
 * Saves the notification panel order string into the settings provider at
 * SettingsUris.controlSettingUri through activity.resolver. The row is always keyed by the name
 * notification_panel_order. Messages whose what is neither 1 nor 2 write nothing.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import com.selnenix.smarttoucher.core.SettingsUris;

/**
 * 保存通知面板的排序：1为插入，2为更新
 */
class NotificationOrderHandler extends Handler
{

  final NotificationSettings activity;

  NotificationOrderHandler(NotificationSettings activity)
  {
    this.activity = activity;
  }

  /**
   * obj is the order string built in NotificationListAdapter.moveItem. what 1 inserts the
   * notification_panel_order row; what 2 updates the existing row.
   */
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    String order = (String)message.obj;
    switch (message.what)
    {
      default:
        break;

      case 1:
    	  // An insert supplies both the name and the value columns because it creates the row.
    	  ContentValues insertValues=new ContentValues();
        insertValues.put("name", "notification_panel_order");
        insertValues.put("value", order);
    	 
        activity.resolver.insert(SettingsUris.controlSettingUri,insertValues);
        break;

      case 2:
    	  ContentValues updateValues=new ContentValues();
        updateValues.put("value", order);
    	
        // The selection binds notification_panel_order to the ? placeholder, so only the value
        // column of rows with that name is rewritten.
        activity.resolver.update(SettingsUris.controlSettingUri, updateValues, "name = ?",
        		new String[] {
        			"notification_panel_order"
        		});
        break;
    }
  }
}
