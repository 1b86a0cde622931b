/*
 * Holds one orderable notification-panel entry: a type code, which is what the saved order string
 * records, and a display title.
 */
package com.selnenix.smarttoucher.controls.settings;

class NotificationItem
{

  int type;
  String title;
  final NotificationSettings activity;

  public NotificationItem(NotificationSettings activity, int type, String title)
  {
    this.activity = activity;
    this.type = type;
    this.title = title;
  }

  public int getType()
  {
    return type;
  }

  public String getTitle()
  {
    return title;
  }
}
