/*
 * Empty public interface that declares no methods.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

public interface NotificationItemListener
{
}
